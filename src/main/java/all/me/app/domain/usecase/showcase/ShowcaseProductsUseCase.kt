/*
 * Builds the product-list streams for a showcase owner and placement under UseCase3. Both paths
 * pass the owner, placement, query and a ProductsGetRequest to the repository. Each then keeps
 * only the first result's products, so no results give an empty list, and maps those products to
 * models. The paths differ in which repository call they make and in the value placed third in the
 * request.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.data.repository.showcase.products.ProductsGetRequest
import all.me.app.model.product.Product
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

/**
 * Use case that allows to fetch products.
 */
class ShowcaseProductsUseCase(
    schedulerProvider: RxDataSource,
    private val showcaseRepository: ShowcaseDataStore
) : UseCase3<List<Product>, ShowcaseProductsUseCase.ProductsQueryParams, ShowcaseProductsUseCase.ProductsRegisterParams>(schedulerProvider.loadCount()) {

    /**
     * Parameters for the fetch path; the query defaults to an empty string, and the limit becomes
     * the third ProductsGetRequest value.
     */
    class ProductsQueryParams(
        val ownerId: String,
        val placementId: String,
        val page: Int,
        val categoryId: Int?,
        val query: String = "",
        private val offset: Int,
        val limit: Int
    )

    /**
     * Parameters for the register path; they match the fetch parameters except that the rating,
     * rather than a limit, becomes the third ProductsGetRequest value.
     */
    class ProductsRegisterParams(
        val ownerId: String,
        val placementId: String,
        val page: Int,
        val categoryId: Int?,
        val query: String = "",
        val rating: Int?
    )

    override fun buildObservable(params: ProductsQueryParams): Observable<List<Product>> {
        return showcaseRepository.getSyncedProducts(
            params.ownerId,
            params.placementId,
            params.query,
            ProductsGetRequest(params.page, params.categoryId, params.limit)
        )
            .map(FetchedProductsExtractor)
            .map(ProductModelMapper)
    }

    override fun buildRegisterObservable(params: ProductsRegisterParams): Observable<List<Product>> {
        return showcaseRepository.getSyncedProductsByOwner(
            params.ownerId,
            params.placementId,
            params.query,
            ProductsGetRequest(params.page, params.categoryId, params.rating)
        )
            .map(RegisteredProductsExtractor)
            .map(RegisteredProductModelMapper)
    }

}
