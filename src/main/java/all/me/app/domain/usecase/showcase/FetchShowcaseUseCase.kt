/*
 * Chooses between two ShowcaseDataStore Boolean streams depending on FetchShowcaseParams, and
 * observes the result on the scheduler from schedulerProvider.loadItems().
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class FetchShowcaseUseCase(schedulerProvider: RxDataSource,
                           private val showcaseRepository: ShowcaseDataStore) :
        UseCase2<Boolean, FetchShowcaseUseCase.FetchShowcaseParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: FetchShowcaseParams): Observable<Boolean> {
        // When placementId is null or equal to ownerId, the ownerId is used; otherwise the
        // placementId is used. For example, owner "a" with placement null or "a" calls
        // deleteProductReview("a"), while placement "b" calls hasProduct("b").
        return if (params.ownerId == params.placementId || params.placementId == null) {
            showcaseRepository.deleteProductReview(params.ownerId)
        } else {
            showcaseRepository.hasProduct(params.placementId)
        }
    }

    data class FetchShowcaseParams(val ownerId: String, val placementId: String? = null) {
        override fun toString() = "Params(ownerId=$ownerId, placementId=$placementId)"
    }
}
