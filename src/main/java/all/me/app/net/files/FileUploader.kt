/*
 * Uploads a local file as a multipart "file" part and reports the outcome as a stream of
 * ProgressEvent values. The request body gets the same emitter that later receives the server
 * result, so the body and the final event share one Observable. The upload runs synchronously
 * inside Observable.create through blockingFirst, so it executes on whichever scheduler
 * subscribes.
 */
package all.me.app.net.files

import all.me.app.net.api.AppService
import all.me.app.net.download.FileProgressBody
import all.me.app.net.download.ProgressEvent
import all.me.app.net.model.attachment.AttachmentInfo
import all.me.core.utils.getMimeType
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.MediaType
import okhttp3.MultipartBody
import java.io.File

class FileUploader(private val appService: AppService) {

	private val filesApi: FilesApi = appService.getRetrofit(appService.baseUrl)
			.create<FilesApi>(FilesApi::class.java)

	private object UploadResultMapper
		: Function<AttachmentInfo, ProgressEvent<AttachmentInfo>> {
		// Wraps the server's attachment with the flag set to false; this is the only item the
		// create block emits itself.
		override fun apply(it: AttachmentInfo): ProgressEvent<AttachmentInfo> = ProgressEvent(false, data = it)
	}

	fun uploadFile(filePath: String): Observable<ProgressEvent<AttachmentInfo>> {
		return Observable.create<ProgressEvent<AttachmentInfo>> { emitter ->
			val file = File(filePath)
			if (!file.exists())
				Logger.d("FilesAPIService.upload file is not exists: ${file.path}")
			val mimeType = file.getMimeType() ?: "*/*"
			val requestBody = FileProgressBody(file, MediaType.parse(mimeType), emitter)
			val uploadFile = MultipartBody.Part.createFormData("file", file.name, requestBody)
			try {
				emitter.onNext(filesApi.upload(uploadFile)
						.flatMap { appService.handleResponse(it) }
						.map(UploadResultMapper)
						.blockingFirst())
				emitter.onComplete()
			} catch (e: Exception) {
				// A cancelled upload is only logged: neither onError nor onComplete is called, so
				// the stream gets no terminal event. For other failures, one level of cause is
				// unwrapped, so an exception wrapped by the blocking call reaches subscribers as
				// its cause.
				if (e is InterruptedException || e.cause is InterruptedException) {
					Logger.d("File upload was canceled")
				} else if (e.cause != null) {
					emitter.onError(e.cause as Throwable)
				} else {
					emitter.onError(e)
				}
			}
		}

	}

	companion object
}
