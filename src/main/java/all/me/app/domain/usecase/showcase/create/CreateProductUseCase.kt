/*
 * Submits a product creation request after BaseUploadUseCase has uploaded the media, and returns
 * the String stream from ShowcaseDataStore.createProduct.
 */
package all.me.app.domain.usecase.showcase.create

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

/**
 * An interactor that requests creation for a product in a showcase.
 */
class CreateProductUseCase(schedulerProvider: RxDataSource,
                           private val mAppRepository: ShowcaseDataStore) :
        BaseUploadUseCase<String, CreateProductRequestParams>(schedulerProvider) {

    override fun submit(params: CreateProductRequestParams,
                        uploadResult: BaseUploadUseCase.UploadedMedia): Observable<String> {
        // The destructuring is positional: the first UploadedMedia component becomes images and
        // the second becomes videos, and both go to buildRequestBody.
        val (images, videos) = uploadResult
        return mAppRepository.createProduct(params.buildRequestBody(images, videos))
    }
}
