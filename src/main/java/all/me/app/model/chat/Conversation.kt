/*
 * Models a chat conversation, private or conference, with its users, latest message, unread count
 * and user actions. Equality and hashCode draw on the same fields (title, subtitle, users,
 * lastMessage, unreadCount, isConference, starred state and actions) and leave out id,
 * description, author and timestamp.
 */
package all.me.app.model.chat

import all.me.app.model.Author
import all.me.app.model.stats.User
import all.me.core.ad.SelectableItem

class Conversation(_id: String,
                   val title: String,
                   val subtitle: String?,
                   val description: String?,
                   val author: Author,
                   var users: List<User>,
                   val lastMessage: ChatMessage?,
                   val unreadCount: Int,
                   val isConference: Boolean,
                   val timestamp: Long,
                   val displayDate: String,
                   val actions: List<UserAction>) : SelectableItem(_id) {

    val isPrivate: Boolean
        get() = !isConference

    /**
     * Conferences give false; otherwise the first user with isOtherUser decides through isDeleted,
     * and having no such user also gives false.
     */
    val hasSpecialUser: Boolean
        get() = if (isConference) {
            false
        } else users.firstOrNull { it.isOtherUser }?.isDeleted ?: false


    override fun equals(other: Any?): Boolean {
        return other is Conversation && title == other.title && subtitle == other.subtitle && lastMessage == other.lastMessage && unreadCount == other.unreadCount && isConference == other.isConference && users == other.users && isStarred() == other.isStarred() && actions == other.actions
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // A null subtitle contributes 0, the same as a subtitle whose hash is 0.
        result = 31 * result + if (subtitle != null) subtitle.hashCode() else 0
        result = 31 * result + users.hashCode()
        result = 31 * result + if (lastMessage != null) lastMessage.hashCode() else 0
        result = 31 * result + unreadCount
        result = 31 * result + isConference.hashCode()
        result = 31 * result + isStarred().hashCode()
        result = 31 * result + actions.hashCode()
        return result
    }

    override fun toString(): String {
        return "Conversation(id=$id, title=$title, lastMessage=$lastMessage, conference=$isConference)"
    }
}
