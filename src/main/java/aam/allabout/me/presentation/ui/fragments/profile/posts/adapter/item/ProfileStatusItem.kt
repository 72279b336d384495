/*
 * Holds a status text and a top margin as a disabled entity, and both values count toward
 * equality.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item

import all.me.core.ad.Entity

class ProfileStatusItem(val status: String, val topMargin: Int) : Entity("ProfileStatus") {
    init { setEnabled(false) }
    override fun getKind() = 2

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ProfileStatusItem -> status == other.status && topMargin == other.topMargin
        else -> false
    }

    override fun toString() = "ProfileStatus(status=$status, topMargin=$topMargin)"

    /**
     * Mixes in both fields that equals checks, so items that differ only in topMargin are unequal
     * even though diffStatus reports only status changes.
     */
    override fun hashCode() = 31 * status.hashCode() + topMargin
}
