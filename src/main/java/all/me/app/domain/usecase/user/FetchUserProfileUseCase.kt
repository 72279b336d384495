/*
 * Loads one user's profile from the user repository and maps it to the User model. When a search
 * term is given, the profile is passed on only after a posts query for that term, whose results
 * are dropped. The constructor hands loadCount() and loadItems() from the scheduler source to
 * UseCase2.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.UserMapper
import all.me.app.model.stats.User
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class FetchUserProfileUseCase(
        schedulerProvider: RxDataSource,
        private val userRepository: IUserExtendedLocalDataStore,
        private val postRepository: IPostsQueryStore)
    : UseCase2<User, FetchUserProfileUseCase.FetchUserProfileParams>(
        schedulerProvider.loadCount(),
        schedulerProvider.loadItems()) {

    open class FetchUserProfileParams(
            val userId: String,
            val nickname: String?,
            val searchTerm: String?,
            val forceRefresh: Boolean,
            val withStats: Boolean)
    /**
     * Adds nothing of its own; it forwards every argument unchanged to FetchUserProfileParams, so
     * either class can be passed as params.
     */
    class Params(userId: String, nickname: String?, searchTerm: String?, forceRefresh: Boolean, withStats: Boolean) :
            FetchUserProfileParams(userId, nickname, searchTerm, forceRefresh, withStats)

    public override fun buildUseCaseObservable(params: FetchUserProfileParams) =
            userRepository.getUserProfile(params.userId,
                    params.nickname,
                    params.forceRefresh,
                    params.withStats)
                    .flatMap {
                        if (params.searchTerm != null) {
                            // Each emission of the posts query re-emits the same profile, so two
                            // emissions give two users and an empty posts stream gives none.
                            postRepository.getPostsByNickname(params.searchTerm).map { _ -> it }
                        } else Observable.just(it)
                    }
                    .map(UserMapper::toModel)
}
