/*
 * Marks the contacts permission request row. The enabled flag is stored as granted.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts

import all.me.core.ad.Entity

class ContactsPermissionRequest : Entity(NAME) {
    private var granted = false
    override fun setEnabled(enabled: Boolean) {
        granted = enabled
    }

    override fun isEnabled(): Boolean {
        return granted
    }

    /**
     * Every instance equals every other, so diffing treats any two as the same item whatever
     * granted holds.
     */
    override fun equals(other: Any?): Boolean {
        return other is ContactsPermissionRequest
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object {
        private const val NAME = "ContactsPermissionRequest"
    }

}
