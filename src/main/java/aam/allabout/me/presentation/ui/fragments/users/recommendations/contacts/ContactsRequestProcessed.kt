/*
 * Marks the contacts request-processing row. The enabled flag is stored as processed.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts

import all.me.core.ad.Entity

class ContactsRequestProcessed : Entity(NAME) {
    private var processed = false
    override fun setEnabled(enabled: Boolean) {
        processed = enabled
    }

    override fun isEnabled(): Boolean {
        return processed
    }

    /**
     * Every instance equals every other, and hashCode is per class, so diffing treats any two as
     * the same item.
     */
    override fun equals(other: Any?): Boolean {
        return other is ContactsRequestProcessed
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object {
        private const val NAME = "ContactsRequestProcessed"
    }

}
