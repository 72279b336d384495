/*
 * Wraps a User as a list entity tagged BlockedUser that is created disabled, with equality and
 * hash taken from the user alone.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item

import all.me.app.model.stats.User
import all.me.core.ad.Entity

class BlockedUserItem(val user: User) : Entity("BlockedUser") {

    init { setEnabled(false) }
    override fun getKind() = 2

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is BlockedUserItem -> user == other.user
        else -> false
    }

    override fun toString() = "BlockedUser(user=$user)"

    /**
     * Agrees with equals: two items holding equal users give the same hash.
     */
    override fun hashCode() = user.hashCode()
}
