/*
 * Reads the device's images and videos, newest first and excluding .webp files, as a flat list of
 * Media. buildObservable runs the query once, emits and completes. buildRegisterObservable instead
 * registers a broadcast receiver on the AppSettings context and re-queries on every
 * GALLERY_UPDATE_ACTION broadcast, keeping the stream open until disposal unregisters the
 * receiver. Both paths share queryMedia, whose complete flag decides whether it ends the stream.
 * The loadCount and loadItems schedulers go to UseCase3.
 */
package all.me.app.domain.usecase.gallery

import all.me.app.model.Media
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import all.me.core.utils.settings.AppSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.MediaStore
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class GalleryMediaUpdates(schedulerProvider: RxDataSource, private val app: AppSettings) :
    UseCase3<List<Media>, Unit, Unit>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    companion object {
        /**
         * Any broadcast with this action string triggers a fresh query for every registered
         * subscriber.
         */
        private const val GALLERY_UPDATE_ACTION = "gallery_update_intent_filter"
    }

    override fun buildObservable(params: Unit): Observable<List<Media>> {
        return Observable.create {
            queryMedia(it)
        }
    }

    /**
     * Every broadcast with GALLERY_UPDATE_ACTION runs the query again and emits the result to this
     * subscriber; the stream stays open for the next one.
     */
    override fun buildRegisterObservable(params: Unit): Observable<List<Media>> {
        return Observable.create {
            val intentFilter = IntentFilter(GALLERY_UPDATE_ACTION)
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Receivers registered without a Handler run on the main thread, so the
                    // re-query and emission happen there, not on the subscribe scheduler.
                    queryMedia(it, complete = false)
                }
            }
            app.getContext().registerReceiver(receiver, intentFilter)
            // Disposal unregisters the receiver; without this it would keep running queries
            // against an emitter nobody reads.
            it.setCancellable { app.getContext().unregisterReceiver(receiver) }
        }
    }

    /**
     * The complete flag defaults to true for one-shot queries; the receiver passes false so each
     * update is just another onNext.
     */
    private fun queryMedia(it: ObservableEmitter<List<Media>>, complete: Boolean = true) {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DURATION
        )
        val queryUri = MediaStore.Files.getContentUri("external")
        val order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        val selection = "(${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}" +
                " OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO})" +
                " AND ${MediaStore.Files.FileColumns.DATA} NOT LIKE '%.webp'"
        val cursor = app.getContext().contentResolver.query(queryUri, projection, selection, null, order)
        // A null cursor emits an empty list instead of signalling an error.
        if (cursor == null) {
            it.onNext(ArrayList())
            if (complete) it.onComplete()
            return
        }
        // Capacity is preset to the row count, since every row becomes exactly one Media.
        val finalResult = ArrayList<Media>(cursor.count)
        val mediaDataIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
        val mediaTypeIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
        val durationIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)
        for (i in 0 until cursor.count) {
            cursor.moveToPosition(i)
            val filePath = cursor.getString(mediaDataIdx)
            val mimeType = cursor.getInt(mediaTypeIdx)
            val duration = cursor.getLong(durationIdx)
            val media = Media(path = filePath, type = mimeType, duration = duration)
            finalResult.add(media)
        }
        // The cursor is closed before emitting, so subscribers only ever see the copied list.
        cursor.close()
        it.onNext(finalResult)
        if (complete) it.onComplete()
    }
}
