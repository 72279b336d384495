/*
 * Loads nearby posts from the posts query store and converts PostEntity lists into Post models.
 * buildObservable serves a paged query keyed by parentId, skip and limit, while
 * buildRegisterObservable follows the posts stored under a string key. Both paths apply the same
 * PostMapper conversion, and the base class receives schedulerProvider.loadCount().
 */
package all.me.app.domain.usecase.nearby

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.db_entity.PostEntity
import all.me.app.domain.mapper.PostMapper
import all.me.app.domain.query.QueryRequestParams
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.functions.Function
import io.reactivex.Observable

class NearbyPostsUseCase(schedulerProvider: RxDataSource,
                         private val postsRepository: IPostsQueryStore) :
        UseCase3<List<Post>, QueryRequestParams, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: QueryRequestParams): Observable<List<Post>> {
        return postsRepository.getNearbyPosts(params.parentId,
                params.skip, params.limit).map(NearbyPostListMapper)
    }

    override fun buildRegisterObservable(params: String): Observable<List<Post>> {
        return postsRepository.getNearbyPostsByKey(params)
                .map(NearbyPostListByKeyMapper)
    }

    /**
     * Returns a mutable copy of the mapped list; the safe call leaves a null result from
     * PostMapper.toModels as null instead of copying it.
     */
    object NearbyPostListMapper : Function<List<PostEntity>, List<Post>?> {
        override fun apply(it: List<PostEntity>): List<Post>? = toMutablePosts(it)

        fun toMutablePosts(it: List<PostEntity>) = PostMapper.toModels(it)?.toMutableList()
    }

    /**
     * Performs the same conversion as NearbyPostListMapper but is kept as a separate object for
     * the key-based stream.
     */
    object NearbyPostListByKeyMapper : Function<List<PostEntity>, List<Post>?> {
        override fun apply(it: List<PostEntity>): List<Post>? = toMutablePosts(it)

        fun toMutablePosts(it: List<PostEntity>) = PostMapper.toModels(it)?.toMutableList()
    }
}
