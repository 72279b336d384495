/*
 * Provides showcase categories as ShowcaseCategory models through two UseCase3 entry points: one
 * takes no input and the other takes an offset and a limit. Both read from ShowcaseDataStore,
 * convert with ShowcaseCategoryMapper.toModels, and use the scheduler from
 * schedulerProvider.loadCount().
 */
package all.me.app.domain.usecase.showcase.create

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.mapper.ShowcaseCategoryMapper
import all.me.app.model.product.ShowcaseCategory
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

/**
 * An interactor to provide a showcase categories.
 *
 * @param schedulerProvider RxJava scheduler provider.
 * @param repository A showcase data store.
 */
class ShowcaseCategoryUseCase(schedulerProvider: RxDataSource,
                              private val repository: ShowcaseDataStore) :
        UseCase3<List<ShowcaseCategory>, Unit, ShowcaseCategoryUseCase.ProductCategoriesParams>(
                schedulerProvider.loadCount()) {

    override fun buildObservable(params: Unit): Observable<List<ShowcaseCategory>> {
        return repository.getShowcaseCategories().map(ShowcaseCategoryMapper::toModels)
    }

    /**
     * Offset and limit are forwarded unchanged to getShowcaseCategoriesPage, so offset 20 with
     * limit 10 reaches the repository as exactly those values.
     */
    override fun buildRegisterObservable(params: ProductCategoriesParams)
            : Observable<List<ShowcaseCategory>> {

        return repository.run { getShowcaseCategoriesPage(params.offset, params.limit) }
                .map(ShowcaseCategoryMapper::toModels)
    }

    class ProductCategoriesParams(val offset: Int, val limit: Int)
}
