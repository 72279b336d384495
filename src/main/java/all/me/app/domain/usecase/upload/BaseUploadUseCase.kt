/*
 * Uploads the images, video attachments and tag files named in a request's params, then passes the
 * resulting ids to a subclass's submit. upload builds one zipped observable per media group that
 * is present and records each group's position in indexMap. It runs emptyPreUpload first, then
 * zips all groups and unpacks them with createArgs into UploadedMedia. Paths carrying an id prefix
 * skip the network and reuse the stripped id.
 */
package all.me.app.domain.usecase.upload

import all.me.app.db_entity.VideoEntity
import all.me.app.net.files.FileUploader
import all.me.app.net.images.ImagesService
import all.me.app.net.video.VideoService
import all.me.app.net.download.ProgressEvent
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.uploadvideo.UploadVideoInfo
import all.me.app.utils.IdPrefixUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import all.me.core.utils.MediaFileUtils
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Subclasses implement submit and may override emptyPreUpload, wrapUploadInfo and onError. The
 * three services are resolved from Koin when the instance is constructed, so their definitions
 * must already be registered.
 */
abstract class BaseUploadUseCase<POST_RESULT, PARAMS : UploadRequestParams>(
    schedulerProvider: RxDataSource
) : UseCase2<POST_RESULT, PARAMS>(
    schedulerProvider.loadCount(),
    schedulerProvider.loadItems()
), KoinComponent {

    private val imagesApiService: ImagesService = get()
    private val videosApiService: VideoService = get()
    private val filesApiService: FileUploader = get()

    /**
     * Runs before any upload. The default emits one Unit so the chain proceeds at once. An
     * override that emits nothing means nothing is uploaded or submitted, and each extra item it
     * emits starts the uploads again.
     */
    protected open fun emptyPreUpload(params: PARAMS): Observable<Unit> =
        Observable.just(Unit)

    /**
     * Called for every distinct progress event of a tag file upload; the default passes the event
     * through unchanged.
     */
    protected open fun <T> wrapUploadInfo(
        params: PARAMS,
        uploadPath: String,
        uploadInfo: ProgressEvent<T>
    ): Observable<ProgressEvent<T>> =
        Observable.just(uploadInfo)

    override fun buildUseCaseObservable(params: PARAMS): Observable<POST_RESULT> =
        upload(params)

    protected open fun upload(params: PARAMS): Observable<POST_RESULT> {
        // Media group key -> position of its observable in the zipped results, or null when absent
        val indexMap = linkedMapOf<Int, Int?>()
        val observables = ArrayList<Observable<*>>()
        indexMap[0] = if (params.hasImages()) params.images!!.let {
            observables.add(uploadImages(it))
            observables.lastIndex
        } else null
        indexMap[1] = if (params.hasAttachments()) params.attachments!!.let {
            observables.add(uploadVideos(it))
            observables.lastIndex
        } else null
        indexMap[2] = if (params.hasTags())
            params.tags!!.let {
                observables.add(uploadAudios(params, it))
                observables.lastIndex
            } else null

        // With no media at all, submit still runs, with an empty UploadedMedia.
        return if (observables.isNotEmpty())
            emptyPreUpload(params).flatMap {
                // zip emits only after every group has produced a result. An error in any group
                // fails the whole chain and reaches onError.
                Observable.zip(observables) {
                    createArgs(indexMap, it)
                }
            }.flatMap {
                submit(params, it as UploadedMedia)
            }.doOnError({
                onError(params, it)
            })
        else
            emptyPreUpload(params)
                .flatMap { submit(params, UploadedMedia()) }
                .doOnError { onError(params, it) }
    }

    /**
     * Casts each zipped result by the position stored for its key; a null position leaves that
     * field null.
     */
    private fun createArgs(map: Map<Int, Int?>, os: Array<Any>): UploadedMedia {
        val images = (map[0]?.let { os[it] as List<String> })
        val videos = (map[1]?.let { os[it] as List<VideoEntity> })
        val audios = (map[2]?.let { os[it] as List<String> })

        return UploadedMedia(images, videos, audios)
    }

    private fun uploadImages(list: List<UploadImageInfo>) =
        list.map { uploadImage(it.path, it.type) }
            .let { observables ->
                Observable.zip(observables) {
                    imagesZipper(*it)
                }
            }

    private fun uploadVideos(list: List<UploadVideoInfo>) =
        list.map { uploadVideo(it.videoPath) }
            .let { observables ->
                Observable.zip(observables) {
                    videosZipper(*it)
                }
            }

    private fun uploadAudios(params: PARAMS, list: List<String>) =
        list.map { uploadAudio(params, it) }
            .let { observables ->
                Observable.zip(observables) {
                    audiosZipper(*it)
                }
            }

    /**
     * If any image id is empty, the whole list becomes empty rather than partial.
     */
    private fun imagesZipper(vararg os: Any): List<String> = os.map { it.toString() }.let { if (it.any(String::isEmpty)) emptyList() else it.toList() }

    private fun videosZipper(vararg os: Any?): List<VideoEntity> = os.map { it as VideoEntity }

    private fun audiosZipper(vararg os: Any): List<String> = os.map { it.toString() }

    protected fun getImagesApiService(): ImagesService = imagesApiService

    protected fun getVideosApiService(): VideoService = videosApiService

    /**
     * A prefixed path already names an uploaded image, so only the prefix is stripped. Otherwise
     * the file is uploaded, then converted with the given type, and the converted id is emitted.
     */
    private fun uploadImage(imagePath: String, type: String): Observable<String> =
        if (IdPrefixUtils.hasIdPrefix(imagePath))
            Observable.just(IdPrefixUtils.stripIdPrefix(imagePath))
        else imagesApiService.uploadImage(imagePath)
            .flatMap { imagesApiService.convertImage(type, it.objectId) }
            .map { it.id }

    private fun uploadVideo(videoPath: String): Observable<VideoEntity> =
        if (IdPrefixUtils.hasIdPrefix(videoPath))
            /**
             * The VideoEntity built here has only its id set.
             */
            Observable.just(VideoEntity().apply { this.id = IdPrefixUtils.stripIdPrefix(videoPath) })
        else videosApiService.uploadVideo(videoPath)
            .flatMap { videosApiService.convertVideo(it.objectId) }

    private fun uploadAudio(params: PARAMS, audioPath: String): Observable<String> =
        if (IdPrefixUtils.hasIdPrefix(audioPath))
            Observable.just(IdPrefixUtils.stripIdPrefix(audioPath))
        else MediaFileUtils.toFilePath(audioPath)
            .let(filesApiService::uploadFile)
            .distinctUntilChanged()
            .flatMap { wrapUploadInfo(params, audioPath, it) }
            .filter {
                // Only events whose complete flag is false pass, and each is mapped to its data's
                // id.
                !it.complete
            }
            .map {
                it.data?.id
            }

    protected abstract fun submit(params: PARAMS, media: UploadedMedia): Observable<POST_RESULT>

    /**
     * The default does nothing. It runs through doOnError, so the error still reaches the
     * subscriber.
     */
    protected open fun onError(params: PARAMS, throwable: Throwable) {}

    companion object {

    }

    /**
     * A null field means that media group was absent from the params.
     */
    data class UploadedMedia(val images: List<String>? = null,
                        val videos: List<VideoEntity>? = null,
                        val audios: List<String>? = null)
}
