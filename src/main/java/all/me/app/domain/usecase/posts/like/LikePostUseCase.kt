/*
 * Provides the shared like flow. Subclasses supply the repository call that yields a post entity,
 * and buildUseCaseObservable maps each emitted entity to a post model.
 */
package all.me.app.domain.usecase.posts.like

import all.me.app.db_entity.PostEntity
import all.me.app.domain.mapper.PostMapper
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

abstract class LikePostUseCase(schedulerProvider: RxDataSource) :
    UseCase2<Post, LikePostUseCase.LikePostParams>(schedulerProvider.loadCount()) {

    override fun buildUseCaseObservable(params: LikePostParams): Observable<Post> {
        // The non-null assertion makes the stream fail with an exception if PostMapper.toModel
        // returns null for an entity.
        return createLikeObservable(params).map { post -> PostMapper.toModel(post)!! }
    }

    abstract fun createLikeObservable(params: LikePostParams): Observable<PostEntity>

    /**
     * adId is nullable and reaches the repository unchanged.
     */
    class LikePostParams(
        val postId: String,
        val authorId: String,
        val adId: String?,
        val like: Boolean
    )

}
