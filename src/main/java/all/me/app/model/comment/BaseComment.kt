/*
 * Declares the display fields every comment exposes: its text, images and date, its author, and
 * the author of the comment it answers.
 */
package all.me.app.model.comment

import all.me.app.model.image.Avatar
import all.me.app.model.image.PhotoImage
import all.me.core.ad.Entity

abstract class BaseComment(_id: String) : Entity(_id) {
    abstract val text: String?
    abstract val images: List<PhotoImage>
    abstract val displayDate: String

    abstract val parentAuthorId: String?
    abstract val parentAuthorName: String?

    abstract val authorId: String
    abstract val authorAvatar: Avatar?
    abstract val authorName: String
}
