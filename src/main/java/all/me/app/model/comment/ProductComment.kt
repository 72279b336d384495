/*
 * Implements the comment display fields by reading them from the nested author and from the
 * optional parent reference.
 */
package all.me.app.model.comment

import all.me.app.model.Author
import all.me.app.model.Reference
import all.me.app.model.image.Avatar
import all.me.app.model.image.PhotoImage

data class ProductComment(
    val _id: String,
    val deleted: Boolean,
    val likes: Int,
    override val text: String?,
    val productId: String,
    override val displayDate: String,
    override val images: List<PhotoImage>,
    val author: Author,
    val parent: Reference?
) : BaseComment(_id) {

    override val parentAuthorId: String?
        get() = parent?.author?.id

    /**
     * Null when the parent or its author is null; otherwise the parent author's website serves as
     * the name.
     */
    override val parentAuthorName: String?
        get() = parent?.author?.website

    override val authorId: String
        get() = author.id

    override val authorAvatar: Avatar?
        get() = this.author.avatar

    /**
     * A missing website gives an empty string, because authorName cannot be null.
     */
    override val authorName: String
        get() = this.author.website ?: ""

}
