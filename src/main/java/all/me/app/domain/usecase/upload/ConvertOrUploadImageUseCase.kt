/*
 * Finishes an image upload by converting a source image into a new image id, or else by emitting
 * the first uploaded image id. The params hand an existing image id to the base class as a
 * one-item image list.
 */
package all.me.app.domain.usecase.upload

import all.me.app.net.model.reference.UploadImageInfo
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class ConvertOrUploadImageUseCase(schedulerProvider: RxDataSource)
    : BaseUploadUseCase<String, ConvertOrUploadImageUseCase.ConvertOrUploadRequestParams>(schedulerProvider) {

    override fun submit(params: ConvertOrUploadRequestParams, uploadResult: BaseUploadUseCase.UploadedMedia): Observable<String> {
        // Falls back to an empty string when no image was uploaded.
        val imageId = uploadResult.images?.firstOrNull() ?: ""
        val path = params.sourcePath
        // A source path takes precedence, and the uploaded image id is then ignored.
        if (null != path) {
            return convertImage(path, params.type)
        } else {
            return Observable.just(imageId)
        }
    }

    private fun convertImage(path: String, type: String): Observable<String> {
        return getImagesApiService().convertImage(type, path)
            .map { it.id }
    }

    class ConvertOrUploadRequestParams(
        val sourcePath: String?,
        private val imageId: String?,
        val type: String
    )
        : UploadRequestParams(if (null != imageId) listOf(UploadImageInfo(imageId, type)) else null)
}
