/*
 * Holds the identifiers the post viewer opens with. The FACTORY companion builds them from a Post,
 * taking either the post itself or its origin.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import all.me.app.model.Author
import all.me.app.model.post.Post
import java.io.Serializable

class OpenPostViewerParams(
    val parentId: String,
    val postId: String,
    val collection: String,
    var highlighted: Boolean,
    val sourceId: String?
) : Serializable {

    companion object FACTORY {

        // With useOrigin the viewer opens the original post's author and id
        @JvmStatic
        fun createParams(post: Post, useOrigin: Boolean = false, highlighted: Boolean = false): OpenPostViewerParams {
            val author: Author
            val id: String
            if (useOrigin) {
                author = post.origin.author
                id = post.origin.id
            } else {
                author = post.author
                id = post.id
            }
            // Both values come from the author chosen above. For example, with useOrigin true,
            // parentId is post.origin.author.id and collection is that author's name.
            val parentId = author.id
            val collection = author.name
            // This is null whenever the post has no repost.
            val sourceId = post.repost?.id
            return OpenPostViewerParams(parentId, id, collection, highlighted, sourceId)
        }
    }
}
