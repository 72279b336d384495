/*
 * A marker list entity with no data: every two instances are equal, and all share one hash code
 * taken from the class.
 */
package aam.allabout.me.presentation.ui.fragments.users.invite

import all.me.core.ad.Entity

/**
 * The type Invite from contacts.
 */
class InviteFromContacts : Entity("InviteFromContacts") {
    override fun equals(other: Any?): Boolean {
        if (other != null && other is InviteFromContacts) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

}
