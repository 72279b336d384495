/*
 * Refreshes a post's related list and then notifies the post through the posts query store, with
 * the base class observing on schedulerProvider.loadItems(). postKey selects the branch: user keys
 * sync the post's likes through the user store, and any other key syncs the post's magazines. Each
 * sync emission is then flat-mapped into postsRepository.notifyPost(postId).
 */
package all.me.app.domain.usecase.notify

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.utils.ListTypes
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class NotifyPostUseCase(schedulerProvider: RxDataSource,
                        private val userRepository: IUserExtendedLocalDataStore,
                        private val magazineRepository: IMagazineRepository,
                        private val postsRepository: IPostsQueryStore)
    : UseCase2<Boolean, NotifyPostUseCase.NotifyPostParams>(observeScheduler = schedulerProvider.loadItems()) {


    override fun buildUseCaseObservable(params: NotifyPostParams): Observable<Boolean> {
        // Both branches pass null for the third and fourth arguments and forward skip and limit
        // unchanged, so notifyPost runs once per emission of the chosen sync.
        return if (ListTypes.isUsers(params.postKey)) {
            userRepository.syncPostLikes(params.userId, params.postId, null, null,
                    params.skip, params.limit)
                    .flatMap { postsRepository.notifyPost(params.postId) }
        } else {
            magazineRepository.syncPostsMagazine(params.userId, params.postId, null, null,
                    params.skip, params.limit)
                    .flatMap { postsRepository.notifyPost(params.postId) }
        }
    }


    /**
     * userId, postId and postKey are lateinit and must all be assigned before execution, because
     * reading an unassigned one throws UninitializedPropertyAccessException; skip and limit
     * default to 0.
     */
    class NotifyPostParams {
        lateinit var userId: String
        lateinit var postId: String
        lateinit var postKey: String
        var skip: Int = 0
        var limit: Int = 0
    }
}
