/*
 * Deletes a post from a magazine by magazine id and post id, observing on the scheduler from
 * loadItems.
 */
package all.me.app.domain.usecase.posts.connect

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class DeleteMagazinePostUseCase(schedulerProvider: RxDataSource,
                                private val repository: IMagazineRepository)
    : UseCase2<Boolean, DeleteMagazinePostUseCase.DeletePostParams>(observeScheduler = schedulerProvider.loadItems()) {
    /**
     * Unlike the sync use cases, the repository's Boolean is returned without mapping, so a false
     * result reaches subscribers as it is.
     */
    override fun buildUseCaseObservable(params: DeletePostParams): Observable<Boolean> = repository
            .deletePost(params.magazineId, params.postId)

    class DeletePostParams(val magazineId: String, val postId: String)

}
