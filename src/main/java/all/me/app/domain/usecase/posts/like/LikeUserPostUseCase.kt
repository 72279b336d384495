/*
 * Plugs the user local data store into the shared like flow, and the base class maps the returned
 * post entity to a post model.
 */
package all.me.app.domain.usecase.posts.like

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.db_entity.PostEntity
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class LikeUserPostUseCase(schedulerProvider: RxDataSource, private val repository: IUserExtendedLocalDataStore) :
    LikePostUseCase(schedulerProvider) {

    override fun createLikeObservable(params: LikePostParams): Observable<PostEntity> {
        // Arguments go author first, then post, ad and like flag.
        return repository.likeUserPost(
            params.authorId, params.postId, params.adId, params.like)
    }
}
