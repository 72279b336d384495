/*
 * Saves a product review after its images go through the upload base class. Unlike the comment
 * case, the caller passes the UploadImageInfo list and the body separately. submit copies the
 * uploaded images into a mutable list and hands it to attachImages. attachImages returns the
 * updated body for the repository call.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.net.model.showcase.ProductReviewRequest
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class CreateProductReviewUseCase(
        schedulerProvider: RxDataSource,
        private val showcaseRepository: ShowcaseDataStore
) : BaseUploadUseCase<Boolean, CreateProductReviewUseCase.ProductReviewRequestParams>(schedulerProvider) {

    override fun submit(params: ProductReviewRequestParams, uploadResult: BaseUploadUseCase.UploadedMedia): Observable<Boolean> {
        return showcaseRepository.saveProductReview(params.attachImages(uploadResult.images?.toMutableList()))
    }

    class ProductReviewRequestParams(imagePaths: List<UploadImageInfo>, private val body: ProductReviewRequest) : UploadRequestParams(imagePaths) {

        /**
         * This mutates the stored body in place and returns that same instance. A null list clears
         * the review's images.
         */
        fun attachImages(list: List<String>?): ProductReviewRequest {
            body.images = list
            return body
        }
    }
}
