/*
 * Plugs the magazine repository into the shared like flow, and the base class maps the returned
 * post entity to a post model.
 */
package all.me.app.domain.usecase.posts.like

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.PostEntity
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class LikeMagazinePostUseCase(
    schedulerProvider: RxDataSource,
    private val repository: IMagazineRepository) :
    LikePostUseCase(schedulerProvider) {

    override fun createLikeObservable(params: LikePostParams): Observable<PostEntity> {
        // The repository takes the author id first, then the post id, ad id and like flag, which
        // is not the order the params constructor uses.
        return repository.likeMagazinePost(
            params.authorId, params.postId, params.adId, params.like)
    }
}
