/*
 * An ObjectBox transformer that turns hot-feed containers into the posts held by the first
 * container, typed as TO.
 */
package all.me.app.data.converters

import all.me.app.db_entity.PostEntity
import all.me.app.db_entity.container.HotFeedContainer
import io.objectbox.reactive.DataTransformer

class PostsConverter<FROM : HotFeedContainer, TO: PostEntity> : DataTransformer<List<FROM>, List<TO>> {
    override fun transform(entity: List<FROM>) = extractPosts(entity)


    fun extractPosts(source: List<FROM>): List<TO> {
        if (source.isEmpty()) {
            return emptyList()
        }
        // Any containers after index 0 are ignored; the first container's posts are cast to
        // List<TO>.
        return source[0].posts as List<TO>
    }
}
