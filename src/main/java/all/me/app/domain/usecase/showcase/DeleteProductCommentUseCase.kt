package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

/**
 * Runs on schedulerProvider.loadItems() instead of the UseCase2 default. The result of
 * deleteProductComment is returned unmapped.
 */
class DeleteProductCommentUseCase(
    schedulerProvider: RxDataSource,
    private val mAppRepository: ShowcaseDataStore
) : UseCase2<Boolean, String>(observeScheduler = schedulerProvider.loadItems()) {
    override fun buildUseCaseObservable(params: String): Observable<Boolean> {
        return mAppRepository.deleteProductComment(params)
    }
}
