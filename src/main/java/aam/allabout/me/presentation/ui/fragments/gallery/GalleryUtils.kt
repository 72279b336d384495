/*
 * Saves an image into an all.me folder on external storage, either by copying a local file and
 * scanning it into the media store or by enqueuing a DownloadManager download. The outcome is
 * reported as an RxJava Observable after storage permissions are requested. A broadcast receiver,
 * registered once through init, watches for finished downloads, drops their ids from the tracked
 * set and notifies registered listeners. setItemsChecked hides unselected media for the gallery
 * presenter.
 */
package aam.allabout.me.presentation.ui.fragments.gallery

import aam.allabout.me.util.AppPermissionsWrapper
import aam.allabout.me.util.copyWithRename
import all.me.app.model.Media
import all.me.app.model.isPhoto
import all.me.app.model.isSelected
import all.me.app.model.isVideo
import all.me.app.model.isVisible
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils
import all.me.core.utils.MediaScanner
import all.me.core.utils.getMimeType
import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object GalleryUtils {

    /**
     * A url that starts with the file separator is treated as a local path and copied. Anything
     * else goes down the download path.
     */
    private val ANDROID_FILE_PREFIX = File.separator
    /**
     * This is a concurrent set because ids are added on whatever thread subscribes to the save
     * observable and are removed in the receiver.
     */
    private val downloadIds = Collections.newSetFromMap<Long>(ConcurrentHashMap())
    /**
     * This is a plain list that DownloadCompleteReceiver.onReceive iterates without locking.
     */
    private val listeners = ArrayList<DownloadCompleteListener>()

    private var receiverRegistered = false

    /**
     * The value is recomputed on each read. If the path is missing or is a plain file, it is
     * deleted and a directory is created in its place.
     */
    val allMeDir: File
        get() = File(Environment.getExternalStorageDirectory(), "all.me").run {
            if (!isDirectory) {
                delete()
                mkdir()
            }
            this
        }

    /**
     * Only unselected items change, so selected media are never hidden here. Photos take
     * photosVisible and videos take videosVisible.
     */
    fun setItemsChecked(items: List<Media>, photosVisible: Boolean, videosVisible: Boolean) {
        items.forEach {
            if (!it.isSelected && it.isPhoto) {
                it.isVisible = photosVisible
            }
            if (!it.isSelected && it.isVideo) {
                it.isVisible = videosVisible
            }
        }
    }

    @JvmStatic
    fun saveImage(activity: FragmentActivity, url: String): Observable<Boolean> {
        // Emits true when a local file was copied and scanned, and false once a download has only
        // been enqueued, since it finishes later. It errors with a SecurityException if the
        // permissions are denied.
        return AppPermissionsWrapper.from(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .flatMap { allowed ->
                    saveToAllMeDir(allowed, activity, url)
                }
    }

    private fun saveToAllMeDir(allowed: Boolean, activity: FragmentActivity, url: String): Observable<Boolean> {
        return Observable.create(SaveToAllMeSubscriber(allowed, url, activity))
    }

    private fun dispatchSave(emitter: ObservableEmitter<Boolean>, url: String, activity: FragmentActivity) {
        if (url.startsWith(ANDROID_FILE_PREFIX)) {
            saveFileToGallery(emitter, url, activity)
        } else {
            downloadImage(emitter, url, activity)
        }
    }

    private fun downloadImage(emitter: ObservableEmitter<Boolean>, url: String, activity: FragmentActivity) {
        // The file name is the text after the last '/', so a url ending in /a/b.jpg saves as
        // b.jpg. Any query string stays in the name.
        val file = File(allMeDir, url.split('/').lastOrNull().toString())
        val uri = Uri.parse(url)
        if (UrlUtils.isHttpUri(uri)) {
            val request = DownloadManager.Request(uri)
                    .setTitle(file.name)
                    .setDescription(LocaleUtils.getString(R.string.general_downloading))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setMimeType(file.getMimeType())
                    .setDestinationUri(Uri.fromFile(file))
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)

            // If the download service cannot be obtained, nothing is enqueued, but false is still
            // emitted and the stream completes.
            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            val downloadId: Long? = downloadManager?.enqueue(request)?.also { downloadIds.add(it) }
            Logger.d("GalleryUtils.downloadImageInternal downloadId = $downloadId")

            emitter.onNext(false)
            emitter.onComplete()
        } else {
            val cause = IllegalArgumentException("Can only download network URIs: $uri")
            Logger.e(cause, "GalleryUtils.downloadImageInternal")
            emitter.onError(cause)
        }
    }

    private fun saveFileToGallery(emitter: ObservableEmitter<Boolean>, url: String, activity: FragmentActivity) {
        try {
            val file = File(url)
            // The copy goes into allMeDir under the source name and is then scanned so it shows up
            // in the device gallery. Any failure, including a missing source, becomes an Exception
            // that carries the url.
            val newFile = file.copyWithRename(File(allMeDir, file.name))
            MediaScanner.scanFile(activity, Uri.fromFile(newFile))
            Logger.d("GalleryUtils.saveFileInternal. $newFile added to gallery")

            emitter.onNext(true)
            emitter.onComplete()
        } catch (t: Throwable) {
            val cause = Exception("Filed to save uri: $url", t)
            Logger.e(cause, "GalleryUtils.saveFileInternal")
            emitter.onError(cause)
        }
    }

    @JvmStatic
    fun init(application: Application) {
        registerDownloadReceiver(application)
    }

    private fun registerDownloadReceiver(application: Application) {
        // The flag makes repeated init calls register only one receiver. It is set before
        // registering.
        if (receiverRegistered) {
            return
        }
        receiverRegistered = true

        application.registerReceiver(DownloadCompleteReceiver(), IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    @JvmStatic
    fun addListener(listener: DownloadCompleteListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: DownloadCompleteListener) {
        listeners.remove(listener)
    }

    interface DownloadCompleteListener {
        fun onDownloadComplete()
    }

    /**
     * This runs on the subscribing thread. With permission it chooses copy or download based on
     * the url, and otherwise it signals a SecurityException.
     */
    private class SaveToAllMeSubscriber(private val allowed: Boolean, private val url: String, private val activity: FragmentActivity) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val currentThread = Thread.currentThread()
            val threadInfo = "${currentThread.id} ${currentThread.name}"
            Log.e("GalleryUtils", "GalleryUtils.saveToAllMeDir. start. thread = $currentThread")
            if (allowed) {
                dispatchSave(emitter, url, activity)
            } else {
                emitter.onError(SecurityException("No read/write permissions:("))
            }
        }
    }

    class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra yields id 0.
            val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) ?: 0L

            Logger.d("GalleryUtils.onReceive. ${intent?.action} $downloadId")

            // Every completion broadcast notifies all listeners, including downloads not enqueued
            // here. The tracked id is only removed when it is present.
            if (downloadIds.contains(downloadId)) {
                downloadIds.remove(downloadId)
            }

            for (listener in listeners) {
                listener.onDownloadComplete()
            }
        }
    }
}
