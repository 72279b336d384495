package all.me.app.domain.usecase.posts.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class DeleteMagazinePostUseCase(schedulerProvider: RxDataSource,
                                private val repository: IMagazineRepository)
    : UseCase2<Boolean, DeleteMagazinePostUseCase.DeleteMagazinePostParams>(observeScheduler = schedulerProvider.loadItems()) {
    /**
     * The repository's Boolean is passed through unchanged, unlike the sync use cases that map
     * every item to true.
     */
    override fun buildUseCaseObservable(params: DeleteMagazinePostParams): Observable<Boolean> = repository
            .deletePost(params.magazineId, params.postId)

    class DeleteMagazinePostParams(val magazineId: String, val postId: String)

}
