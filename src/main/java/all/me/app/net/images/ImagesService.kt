/*
 * Uploads images and requests conversions, unwrapping each Retrofit Response through
 * appService.handleResponse. uploadImage sends two parts: the file under a generic name, and its
 * original name as plain text.
 */
package all.me.app.net.images

import all.me.app.db_entity.ImageSet
import all.me.app.net.api.AppService
import all.me.app.net.model.reference.ObjectReference
import all.me.core.utils.getMimeType
import com.orhanobut.logger.Logger
import io.reactivex.functions.Function
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class ImagesService(private val appService: AppService) {

    private val imagesApi: ImageApi
        = appService.getRetrofit(appService.baseUrl).create(ImageApi::class.java)

    private object ImageListMapper
        : Function<List<ObjectReference>, ObjectReference> {
        override fun apply(t: List<ObjectReference>): ObjectReference
            = getFirst(t)

        // Takes element 0; an empty list throws IndexOutOfBoundsException, which map turns into
        // onError.
        internal fun getFirst(result: List<ObjectReference>): ObjectReference = result[0]
    }

    fun uploadImage(filePath: String): Observable<ObjectReference> {
        val file = File(filePath)
        // A missing file is only logged; the request is still built and sent.
        if (!file.exists())
            Logger.d("ImagesAPIService.uploadImage file is not exists: ${file.path}")
        val mimeType = file.getMimeType()
        val requestBody = RequestBody.create(MediaType.parse(mimeType ?: "*/*"), file)
        // The server sees only "image" plus the extension, e.g. "/sdcard/photo.jpg" becomes
        // "image.jpg" and "scan" becomes "image"; the real name travels in the next part.
        val uploadFile = MultipartBody.Part.createFormData("file", if (file.extension.isEmpty()) "image" else "image.${file.extension}", requestBody)
        val fileName = RequestBody.create(MediaType.parse("text/plain"), file.name)

        return imagesApi.uploadImage(uploadFile, fileName)
                .flatMap { appService.handleResponse(it) }
                .map(ImageListMapper)
    }

	fun convertImage(type: String, imageId: String): Observable<ImageSet> =
			imagesApi.convertImage(type, imageId).flatMap { appService.handleResponse(it) }

	companion object
}
