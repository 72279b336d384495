/*
 * Wraps a User as a disabled entity tagged UserBlockMe. The user stays private and is used only
 * for equals, hashCode and toString.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item

import all.me.app.model.stats.User
import all.me.core.ad.Entity

class UserBlockMeItem(private val user: User) : Entity("UserBlockMe") {

    init { setEnabled(false) }
    override fun getKind() = 2

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is UserBlockMeItem -> user == other.user
        else -> false
    }

    override fun toString() = "UserBlockMe(user=$user)"

    override fun hashCode() = user.hashCode()
}
