package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.db_entity.ProductEntity
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.domain.mapper.ProductMapper
import all.me.app.domain.mapper.ShowcaseMapper
import all.me.app.model.product.Product
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.doWithPrevious
import io.reactivex.Observable

/**
 * Use case that allows to fetch product details.
 * @param schedulerProvider that provides a [Scheduler]
 * @param repository that is instance of [ShowcaseDataStore] which provides access to products
 * @param geoRepository that is instance of [PlaceDataSource] which provides access to places
 */
class ProductDetailUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShowcaseDataStore,
    private val geoRepository: PlaceDataSource
) : UseCase3<Product, String, String>(schedulerProvider.loadCount()) {

    /**
     * params goes straight to getProductDetails. Each entity becomes a Product through transform,
     * and compare then copies per-view state from the earlier Product onto the new one.
     */
    override fun buildObservable(params: String): Observable<Product> {
        return repository.getProductDetails(params)
            .map { transform(it) }
            .doWithPrevious { previous: Product, current -> compare(previous, current) }
    }

    /**
     * Here params is a product code, not the key used by the get path. The same transform and
     * carry-over apply.
     */
    override fun buildRegisterObservable(params: String): Observable<Product> {
        return repository.getProductByCode(params)
            .map { transform(it) }
            .doWithPrevious { previous: Product, current -> compare(previous, current) }
    }

    /**
     * Only reports that the lookup emitted. The entity is dropped and every emission becomes true.
     */
    fun notifyProduct(productId: String): Observable<Boolean> {
        return repository.getProductById(productId)
            .map { true }
    }

    private fun transform(productEntity: ProductEntity): Product {
        val product = ProductMapper.toModel(productEntity)
        // The showcase is optional. When the synchronous lookup returns null, product.showcase
        // keeps whatever ProductMapper set.
        repository.getShowcaseSync(product.author.id)?.let { showcase ->
            product.showcase = ShowcaseMapper.map(showcase)
        }
        // The caption serves as the place key and is looked up in the current language. With no
        // caption or no match, product.place stays as mapped.
        product.caption?.let {
            geoRepository.getGeoPlaceSync(LocaleUtils2.getCurrentLanguageCode(), it)?.let { place ->
                product.place = GeoPlaceMapper.toModel(place)
            }
        }
        return product
    }

    // Carries the flag and the video state of the previous emission over to the new one.
    private fun compare(previous: Product, current: Product) {
        current.isFlagged = previous.isFlagged
        // If the previous Product has no videos, this defaults to active. For example, a previous
        // first video that is inactive makes all current videos inactive.
        val videoActive = previous.videos.firstOrNull()?.isActive ?: true
        current.videos.forEach {
            it.isActive = videoActive
        }
    }
}
