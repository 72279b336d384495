/*
 * Asks the repository to sync one post, identified by parent id, post id and collection, and
 * reports each emission as true.
 */
package all.me.app.domain.usecase.posts

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncPostUseCase(schedulerProvider: RxDataSource,
                      private val mAppRepository: IPostsQueryStore)
    : UseCase2<Boolean, SyncPostUseCase.SyncPostParams>(observeScheduler = schedulerProvider.loadItems()) {

    /**
     * The repository's emitted value is discarded, so subscribers learn only that an emission
     * happened; errors from syncPost pass through map unchanged.
     */
    override fun buildUseCaseObservable(params: SyncPostParams): Observable<Boolean> =
            mAppRepository.syncPost(params.parentId, params.postId, params.collection)
                    .map { true }

    class SyncPostParams(val parentId: String,
                         val postId: String,
                         val collection: String)
}
