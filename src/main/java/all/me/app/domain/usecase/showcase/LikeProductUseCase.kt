/*
 * Sets or clears a like on a product through the showcase repository. It emits the product the
 * repository returns, converted to the domain Product by ProductMapper.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.mapper.ProductMapper
import all.me.app.model.product.Product
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Поставить лайк продукту.
 * [LikeParams]
 */
class LikeProductUseCase(
    schedulerProvider: RxDataSource,
    private val showcaseRepository: ShowcaseDataStore
) : UseCase2<Product, LikeProductUseCase.LikeParams>(schedulerProvider.loadCount()) {

    override fun buildUseCaseObservable(params: LikeParams): Observable<Product> {
        // isLiked is passed straight through as the flag, so false asks the repository for the
        // unliked state and not for a toggle.
        return showcaseRepository.getProductWithFlag(params.productId, params.isLiked)
            .map { ProductMapper.toModel(it) }
    }

    class LikeParams(
        val productId: String,
        val isLiked: Boolean// true - like, false - dis-like
    )
}
