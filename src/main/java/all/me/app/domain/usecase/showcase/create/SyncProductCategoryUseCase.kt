package all.me.app.domain.usecase.showcase.create

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import all.me.core.ad.Meta
import io.reactivex.Observable

/**
 * Interactor sync product (showcase) categories.
 *
 * @param repository Data store provider.
 */
class SyncProductCategoryUseCase(private val repository: ShowcaseDataStore) : UseCase2<Meta, SyncProductCategoryUseCase.SyncProductCategoryParams>() {

    /**
     * Emits only the Meta mapped from the repository result; the category itself is not returned.
     */
    override fun buildUseCaseObservable(params: SyncProductCategoryParams): Observable<Meta> =
            params.run {
                // The arguments are positional and must keep this order. parentId and name default
                // to null and are passed on as null when omitted.
                repository.fetchShowcaseCategories(
                        categoryId, sortOrder, parentId, name, visible)
            }.map { DataMapper.toMeta(it) }

    /**
     * Params for [SyncProductCategoryUseCase].
     *
     * @property categoryId Category identifier.
     * @property sortOrder Sort order.
     * @property parentId Parent category identifier.
     * @property name Category name.
     * @property visible If `true`, category is visible.
     */
    class SyncProductCategoryParams(
            val categoryId: Int,
            val sortOrder: Int,
            val parentId: Int? = null,
            val name: String? = null,
            val visible: Boolean)
}
