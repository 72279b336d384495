/*
 * Models one chat message with its author, content, attachment and optional replied-to or quoted
 * messages, plus selection and expansion state. Equality compares many fields and recurses through
 * replyTo and quoted, while hashCode uses only id.
 */
package all.me.app.model.chat

import all.me.app.model.Author
import all.me.app.model.image.PhotoImage
import all.me.app.model.post.Post
import all.me.app.model.stats.User
import all.me.app.model.utils.canForward
import all.me.app.utils.UrlUtils

class ChatMessage(_id: String,
                  index: Int,
                  val localId: String,
                  val isOwn: Boolean,
                  val author: Author,
                  val mentions: List<User>?,
                  val displayDay: String,
                  val displayDate: String,
                  val time: Long,
                  val text: String?,
                  val links: List<String>?,
                  val hashtags: List<String>?,
                  val type: Int?,
                  val photos: List<PhotoImage>?,
                  val post: Post?,
                  val replyTo: ChatMessage?,
                  val quoted: ChatMessage?,
                  val attachment: AudioAttach?
) : ChatEntry(index, _id) {

    /**
     * Defaults to true and takes part in equals, so toggling it makes the message unequal to how
     * it was before.
     */
    var selected: Boolean = true

    var expanded: Boolean = false


    /**
     * Recomputed on each read by passing the author's id to UrlUtils.isCurrentUser.
     */
    val isAuthorVerified: Boolean
        get() = UrlUtils.isCurrentUser(author.id)

    val hasReplyTo: Boolean
        get() = replyTo != null

    val hasQuoted: Boolean
        get() = quoted != null

    /**
     * True when the id handed to ChatEntry is the same string as localId.
     */
    val isLocal: Boolean
        get() = id == localId

    // Messages without a type are treated like type 2
    val isSystemMessage: Boolean
        get() = type == null || type == 2


    /**
     * Hashing only id stays consistent with equals, because equal messages must share an id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Text, author, mentions and photos are not compared, and links and hashtags match by size
        // only, so two lists of length 2 holding different items count as equal.
        return other is ChatMessage && id == other.id && index == other.index && isOwn == other.isOwn && isStarred() == other.isStarred() && progress == other.progress && selected == other.selected && links?.size == other.links?.size && hashtags?.size == other.hashtags?.size && type == other.type && post == other.post && canForward() == other.canForward() && getPosition() == other.getPosition() && replyTo == other.replyTo && quoted == other.quoted && attachment == other.attachment
    }

    override fun toString(): String {
        return "ChatMessage(id=$id, author=$author, text=$text)"
    }
}
