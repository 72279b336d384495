/*
 * Saves a product comment together with its images, using the upload base class. RequestParams
 * keeps the request body and gives its image list to UploadRequestParams. submit then overwrites
 * body.images with the uploaded result and saves the same body through the showcase repository.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.showcase.ProductCommentRequest
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class CreateProductCommentUseCase(
    schedulerProvider: RxDataSource,
    private val showcaseRepository: ShowcaseDataStore
) : BaseUploadUseCase<Boolean, CreateProductCommentUseCase.RequestParams>(schedulerProvider) {

    override fun submit(
        params: RequestParams,
        uploadResult: BaseUploadUseCase.UploadedMedia
    ): Observable<Boolean> {
        // This mutates the body that RequestParams holds, so the saved comment carries the
        // uploaded images instead of the original entries.
        params.body.images = uploadResult.images
        return showcaseRepository.saveProductComment(params.body)
    }

    class RequestParams(val body: ProductCommentRequest) : UploadRequestParams(
        body.images?.map {
            UploadImageInfo(it, "post", null, null)
        }
    )
}
