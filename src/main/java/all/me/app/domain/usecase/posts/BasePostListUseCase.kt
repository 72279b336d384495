/*
 * Base for use cases that emit lists of posts; paging input is fixed to PagingParams, while each
 * subclass picks its own register parameter type.
 */
package all.me.app.domain.usecase.posts

import all.me.app.db_entity.PostEntity
import all.me.app.domain.mapper.PostMapper
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3

abstract class BasePostListUseCase<REGISTER_PARAMS>(private val schedulerProvider: RxDataSource) : UseCase3<List<Post>, BasePostListUseCase.PagingParams, REGISTER_PARAMS>(schedulerProvider.loadCount()) {

    /**
     * Only offset is required; pageSize defaults to 20, and cursor and query default to null.
     */
    class PagingParams(
            val offset: Int,
            val pageSize: Int = 20,
            val cursor: Int? = null,
            val query: String? = null)

    /**
     * Returns a new mutable list built from the mapper's result, which must be non-null.
     */
    fun mapPosts(posts: List<PostEntity>) = PostMapper.toModels(posts)!!.toMutableList()

}
