/*
 * Follows the same pattern as SyncPostUseCase but is keyed by user id and post id. It calls
 * syncUserPost and observes on the scheduler from loadItems.
 */
package all.me.app.domain.usecase.posts

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncUserPostUseCase(schedulerProvider: RxDataSource,
                          private val mAppRepository: IPostsQueryStore)
    : UseCase2<Boolean, SyncUserPostUseCase.SyncUserPostParams>(observeScheduler = schedulerProvider.loadItems()) {
    /**
     * Every value syncUserPost emits becomes true, so no repository data reaches subscribers;
     * errors pass through untouched.
     */
    override fun buildUseCaseObservable(params: SyncUserPostParams): Observable<Boolean> =
            mAppRepository.syncUserPost(params.userId, params.postId)
                    .map { true }

    class SyncUserPostParams(val userId: String,
                             val postId: String)
}
