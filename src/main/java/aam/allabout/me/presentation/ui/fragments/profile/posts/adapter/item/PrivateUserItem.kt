/*
 * Wraps a private User as an entity tagged UserCloseSelf that is created disabled. Its toString
 * prints PrivateUser, and its equality and hash rest on the user only.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item

import all.me.app.model.stats.User
import all.me.core.ad.Entity

class PrivateUserItem(private val user: User) : Entity("UserCloseSelf") {

    init { setEnabled(false) }
    override fun getKind() = 2

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is PrivateUserItem -> user == other.user
        else -> false
    }

    override fun toString() = "PrivateUser(user=$user)"

    override fun hashCode() = user.hashCode()
}
