/*
 * Queries MediaStore's external files table, newest first, for the media types chosen in
 * FilterParams and builds a Gallery of folders from the rows. buildSelection turns the params into
 * the SQL filter. The cursor is then walked once: each row's Media goes into its bucket's list in
 * a TreeMap and into the virtual "all" folder plus either "photos" or "videos". Matching entries
 * in the caller's selectedMedia list are swapped for the new, marked Media. One Gallery is emitted
 * and the stream completes; the loadCount and loadItems schedulers are handed to UseCase2.
 */
package all.me.app.domain.usecase.gallery

import all.me.app.domain.ResourceIds
import all.me.app.model.Media
import all.me.app.model.gallery.Gallery
import all.me.app.model.gallery.GalleryFolder
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import all.me.core.locale.LocaleUtils2
import android.content.ContentResolver
import android.provider.MediaStore
import io.reactivex.Observable
import java.util.TreeMap

class GalleryFoldersUseCase(schedulerProvider: RxDataSource, private val contentResolver: ContentResolver) :
    UseCase2<Gallery, GalleryFoldersUseCase.FilterParams>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    companion object {
        // Id shared by the virtual "all", "photos" and "videos" folders
        private const val CODE_ALL = -1
        /**
         * Kind tags for the virtual and sdcard folders; ordinary bucket folders are built without
         * one.
         */
        private const val TYPE_ALL = 2
        private const val TYPE_PHOTOS = 3
        private const val TYPE_VIDEOS = 4
        private const val TYPE_SD_CARD = 5
    }

    override fun buildUseCaseObservable(params: FilterParams): Observable<Gallery> {
        return Observable.create {
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DURATION
            )
            val selection = buildSelection(params)
            val queryUri = MediaStore.Files.getContentUri("external")
            val order = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
            // Selection args are null because buildSelection writes every value into the string
            // itself.
            val cursor = contentResolver.query(queryUri, projection, selection, null, order)
            // A missing cursor yields an empty Gallery and completion, not an error.
            if (cursor == null) {
                it.onNext(Gallery(emptyList()))
                it.onComplete()
                return@create
            }
            // No comparator is given, so the TreeMap orders bucket folders by GalleryFolder's
            // natural ordering, and that order is kept in the result.
            val folders = TreeMap<GalleryFolder, MutableList<Media>>()
            val mediaDataIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            val mediaTypeIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val bucketIdIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)
            val bucketNameIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
            val durationIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)
            val allFolder =
                GalleryFolder(CODE_ALL, getString(ResourceIds.Strings.profile_action_gallery), TYPE_ALL)
            val photosFolder =
                GalleryFolder(CODE_ALL, getString(ResourceIds.Strings.magazine_categories_photo), TYPE_PHOTOS)
            val videosFolder =
                GalleryFolder(CODE_ALL, getString(ResourceIds.Strings.general_video), TYPE_VIDEOS)
            // Created only for the first row whose bucket name is "0". Later "0" rows with the
            // same bucket id reuse it, and other "0" rows get an ordinary folder.
            var sdcardFolder: GalleryFolder? = null
            for (i in 0 until cursor.count) {
                cursor.moveToPosition(i)
                val filePath = cursor.getString(mediaDataIdx)
                val mimeType = cursor.getInt(mediaTypeIdx)
                val duration = cursor.getLong(durationIdx)
                val media = Media(path = filePath, type = mimeType, duration = duration)
                var bucketName = cursor.getString(bucketNameIdx)
                // A null bucket name falls back to the localized unknown-folder label, so such
                // rows still get a folder.
                if (bucketName == null) bucketName = getString(ResourceIds.Strings.gallery_unknown_folder)
                val bucketId = cursor.getInt(bucketIdIdx)
                var folder: GalleryFolder?
                if (bucketName == "0" && sdcardFolder == null) {
                    sdcardFolder = GalleryFolder(cursor.getInt(bucketIdIdx), "sdcard", TYPE_SD_CARD)
                }
                folder = if (bucketName == "0" && sdcardFolder != null && bucketId == sdcardFolder.id) {
                    sdcardFolder
                } else {
                    GalleryFolder(bucketId, bucketName)
                }
                // Marks media that was already selected and replaces it in the selection list
                val innerMediaList = params.selectedMedia
                val selectedMediaPaths = innerMediaList.map { it.getPath().removePrefix("file://") }
                // indexOf finds only the first match. The write below changes the caller's own
                // list, so after emission it holds the new selected Media objects.
                val mediaIdx = selectedMediaPaths.indexOf(media.getPath())
                if (mediaIdx != -1) {
                    media.setSelected(true)
                    innerMediaList[mediaIdx] = media
                }
                // Adds to the bucket's existing list, or starts a new one-item list on its first
                // row.
                folders[folder]?.add(media) ?: folders.put(folder, mutableListOf(media))
                allFolder.media.add(media)
                // Any media that is not a photo lands in the videos folder.
                if (media.isPhoto()) {
                    photosFolder.media.add(media)
                } else {
                    videosFolder.media.add(media)
                }
            }
            cursor.close()
            val result = ArrayList<GalleryFolder>(folders.size)
            for ((folder, lst) in folders) {
                folder.media = lst
                result.add(folder)
            }
            // The virtual folders appear only when at least one bucket folder exists, and only if
            // they hold media. For example, three photos in two buckets give [all(3), photos(3),
            // bucket A, bucket B]; videos is dropped because it is empty.
            if (result.isNotEmpty()) {
                val others = listOf(allFolder, photosFolder, videosFolder).filter { it.media.isNotEmpty() }.toMutableList()
                others.addAll(result)
                it.onNext(Gallery(others))
            } else {
                it.onNext(Gallery(emptyList()))
            }
            it.onComplete()
        }
    }

    private fun buildSelection(params: FilterParams): String {
        // The media-type clause comes first and is parenthesized when both types are allowed, so
        // its OR does not bind with the AND clauses added after it.
        var selection = if (params.images && params.videos) {
            "(${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO})"
        } else if (params.images) {
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}"
        } else if (params.videos) {
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
        } else {
            // error throws IllegalStateException; inside Observable.create this reaches the
            // subscriber as onError.
            error("Wrong params!!")
        }
        if (!params.excludeGifs) {
            selection += " AND ${MediaStore.Files.FileColumns.DATA} NOT LIKE '%.gif' AND ${MediaStore.Files.FileColumns.DATA} NOT LIKE '%.webp'"
        } else {
            selection += " AND ${MediaStore.Files.FileColumns.DATA} NOT LIKE '%.webp'"
        }
        return selection
    }

    /**
     * Folder labels come localized from LocaleUtils2 by resource id.
     */
    private fun getString(resId: Int): String {
        return LocaleUtils2.getLocalizedString(resId)
    }

    /**
     * selectedMedia must be mutable because matched entries are replaced in place while the cursor
     * is read.
     */
    class FilterParams(
        val images: Boolean, val videos: Boolean,
        val excludeGifs: Boolean, val selectedMedia: MutableList<Media>
    )
}
