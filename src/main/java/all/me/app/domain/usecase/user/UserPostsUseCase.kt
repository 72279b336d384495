/*
 * Serves a user's posts as Post models. buildObservable reads one page by user id, offset and
 * limit, then maps it with PostEntitiesToPosts. buildRegisterObservable takes only a user id,
 * follows the repository's observer for that user's posts and maps it with
 * UserPostEntitiesToPosts.
 */
package all.me.app.domain.usecase.user

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class UserPostsUseCase(
    schedulerProvider: RxDataSource,
    private val repository: IUserExtendedLocalDataStore
) : UseCase3<List<Post>, UserPostsUseCase.UserPostsParams, String>(schedulerProvider.loadCount()) {

    /**
     * offset and limit go unchanged to the repository's page query.
     */
    class UserPostsParams(val userId: String, val offset: Int, val limit: Int)

    override fun buildObservable(params: UserPostsUseCase.UserPostsParams): Observable<List<Post>> {
        return repository.getUserPosts(params.userId, params.offset, params.limit ).map(PostEntitiesToPosts)
    }

    override fun buildRegisterObservable(params: String): Observable<List<Post>> {
        return repository.getUserPostsObserver(params ).map(UserPostEntitiesToPosts)
    }

}
