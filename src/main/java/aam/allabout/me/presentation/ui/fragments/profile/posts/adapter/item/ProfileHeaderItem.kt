/*
 * Carries the profile User for the header row and is created disabled. Its equals compares whole
 * users, while ProfilePostsDiffCallback compares two headers field by field through diffUser.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item

import all.me.app.model.stats.User
import all.me.core.ad.Entity

class ProfileHeaderItem(val user: User) : Entity("ProfileHeader") {
    init { setEnabled(false) }
    override fun getKind() = 2

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ProfileHeaderItem -> user == other.user
        else -> false
    }

    override fun toString() = "ProfileHeader(user=$user)"

    override fun hashCode() = user.hashCode()
}
