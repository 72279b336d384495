/*
 * Retrofit description of the single multipart upload endpoint; it returns the raw Response so
 * that the caller can check the status and the wrapped ApiResponse body.
 */
package all.me.app.net.files

import all.me.app.net.paging.ApiResponse
import all.me.app.net.model.attachment.AttachmentInfo
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FilesApi {
	companion object

	@Multipart
	@POST("file/upload")
	fun upload(@Part uploadFile: MultipartBody.Part): Observable<Response<ApiResponse<AttachmentInfo>>>
}
