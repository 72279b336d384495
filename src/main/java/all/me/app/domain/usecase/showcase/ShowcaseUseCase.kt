/*
 * Loads a showcase from the remote store and maps it with ShowcaseMapper. The params decide
 * whether a magazine showcase or a user's own showcase is fetched.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseRemoteDataStore
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.domain.mapper.ShowcaseMapper
import all.me.app.model.product.Showcase
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Показать витрину с продуктами
 */
class ShowcaseUseCase(
    schedulerProvider: RxDataSource,
    private val remoteDataStore: ShowcaseRemoteDataStore
) : UseCase2<Showcase, ShowcaseUseCase.ShowcaseParams>(schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ShowcaseParams): Observable<Showcase> {
        // The magazine path runs only when placementId is non-null and differs from ownerId. For
        // example, owner "a" with placement "b" fetches magazine "b", while placement null or "a"
        // fetches the showcase of owner "a".
        val remoteObservable: Observable<ShowcaseEntity> = if (params.ownerId != params.placementId && params.placementId != null) {
            remoteDataStore.getMagazineShowcase(params.placementId)
        } else {
            remoteDataStore.getUserShowcase(params.ownerId)
        }

        return remoteObservable.map { ShowcaseMapper.map(it) }
    }

    data class ShowcaseParams(
        val ownerId: String,
        val placementId: String?
    ) {
        /**
         * Replaces the data-class toString so the output is labelled Params.
         */
        override fun toString(): String = "Params(ownerId=$ownerId, placementId=$placementId)"
    }
}
