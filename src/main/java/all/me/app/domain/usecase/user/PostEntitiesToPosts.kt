/*
 * RxJava Function that turns a list of post entities into Post models through PostMapper, so it
 * can be passed straight to map().
 */
package all.me.app.domain.usecase.user

import all.me.app.db_entity.PostEntity
import all.me.app.domain.mapper.PostMapper
import all.me.app.model.post.Post
import io.reactivex.functions.Function

object PostEntitiesToPosts : Function<List<PostEntity>, List<Post>> {

    override fun apply(entities: List<PostEntity>): List<Post> = toPosts(entities)

    /**
     * Throws NullPointerException if PostMapper.toModels returns null.
     */
    fun toPosts(entities: List<PostEntity>): MutableList<Post> =
        PostMapper.toModels(entities)!!.toMutableList()

}
