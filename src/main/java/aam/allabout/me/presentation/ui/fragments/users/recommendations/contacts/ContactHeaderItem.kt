/*
 * Holds the contacts header row's mutable state. userCount defaults to the stored contacts count
 * read at construction, and the two flags default to false.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts

import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity

data class ContactHeaderItem(
        var userCount: Int = PrefUtils.getUserContactsCount(),
        var hasUsersForSubscription: Boolean = false,
        var subscribeAllVisible: Boolean = false) : Entity("ContactHeader") {
    /**
     * enabled is declared outside the constructor, so the data-class equals, hashCode and copy do
     * not include it.
     */
    private var enabled = false
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Returns a new instance with the three constructor fields. enabled goes back to false, and
     * later changes to the vars here do not reach the copy.
     */
    fun copyHeader(): ContactHeaderItem {
        return ContactHeaderItem(userCount, hasUsersForSubscription, subscribeAllVisible)
    }

    override fun toString(): String {
        return "ContactHeader(userCount=$userCount, hasUsersForSubscription=$hasUsersForSubscription, subscribeAllVisible=$subscribeAllVisible)"
    }
}
