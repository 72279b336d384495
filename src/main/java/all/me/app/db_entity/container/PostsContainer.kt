/*
 * Persists a keyed group of posts: posts is a backlink filled from PostEntity rows that point at
 * this container, and it is sorted by PostDateComparator whenever it loads; postIds is a separate
 * plain list.
 */
package all.me.app.db_entity.container

import io.objectbox.BoxStore
import all.me.app.db_entity.BaseEntity
import all.me.app.db_entity.PostEntity
import all.me.app.db_entity.comparator.PostDateComparator
import io.objectbox.annotation.Backlink
import io.objectbox.relation.ToMany

class PostsContainer : BaseEntity() {
    @JvmField @Transient var __boxStore: BoxStore? = null
    var collection: String = ""
    var id: String = ""

    val postIds: MutableList<Long> = mutableListOf()

    @Backlink
    lateinit var posts: ToMany<PostEntity>

    init {
        posts = ToMany(this, PostsContainer_.postsRelation)
        posts.setComparator(PostDateComparator.INSTANCE)
    }
}
