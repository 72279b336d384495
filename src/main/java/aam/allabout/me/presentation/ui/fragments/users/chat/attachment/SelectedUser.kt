/*
 * Wraps a user's id, optional avatar URL and name as a serializable list Entity keyed by the id.
 * Factories build it from User or Author models, and equality covers all three fields.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.attachment

import all.me.app.model.Author
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import java.io.Serializable

class SelectedUser(
    private val userId: String,
    val avatar: String?,
    val name: String
) : Entity(userId), Serializable {
    companion object Factory {
        fun fromUser(user: User) = SelectedUser(user.id, user.avatarLargeUrl, user.fullName)
        /**
         * Maps in list order, and an empty list gives an empty list.
         */
        fun fromUsers(users: List<User>) = users.map { fromUser(it) }
        fun fromAuthor(author: Author) = SelectedUser(author.id, author.avatar?.large, author.website)
    }

    /**
     * Two instances with the same id but a different avatar or name are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedUser) return false

        if (userId != other.userId) return false
        if (avatar != other.avatar) return false
        if (name != other.name) return false

        return true
    }

    /**
     * This matches equals. A null avatar contributes 0, and each step multiplies by 31, so field
     * order changes the result.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectedUser(userId=$userId, avatar=$avatar, name=$name)"
    }
}
