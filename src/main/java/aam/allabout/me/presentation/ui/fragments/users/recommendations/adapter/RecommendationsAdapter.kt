/*
 * Keeps the recommendations list adapter's header state and updates only the header row's changed
 * fields. setHasUsersForSubscription and updateUserCount write headerState only when the value
 * differs, then notifyHeaderChanged finds the first ContactHeaderItem in items and sends it a
 * one-key payload naming the changed field. headerState is its own field, and the row that gets
 * notified is whichever header is in items.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter

import all.me.app.utils.PrefUtils
import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactHeaderItem
import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactsRequestProcessed
import all.me.core.ui.base.list.adapter.BaseAdapter

class RecommendationsAdapter : BaseAdapter<RecommendationsViewFactory>() {
    /**
     * One factory instance is made here, and the factory getter returns it on every access.
     */
    private val requestProcessed = RecommendationsViewFactory()
    var headerState = ContactHeaderItem()

    override val factory: RecommendationsViewFactory get() {
        return requestProcessed
    }

    fun setHasUsersForSubscription(hasUsers: Boolean) {
        if (headerState.hasUsersForSubscription != hasUsers) {
            headerState.hasUsersForSubscription = hasUsers
            notifyHeaderChanged("key_has_users_for_subscription");
        }
    }

    fun updateUserCount() {
        // The count is read from preferences on each call, and an equal value causes no rebind.
        val newUserCount = PrefUtils.getUserContactsCount()
        if (headerState.userCount != newUserCount) {
            headerState.userCount = newUserCount
            notifyHeaderChanged("key_user_count");
        }
    }

    fun removeRequestProcessed() {
        // filterIsInstance builds a new list, so removeItem never changes the list being iterated.
        items.filterIsInstance<ContactsRequestProcessed>().forEach { removeItem(it) }
    }

    private fun notifyHeaderChanged(key: String) {
        // If items has no header, nothing is notified, but headerState has already been changed.
        val header = items.filterIsInstance<ContactHeaderItem>().firstOrNull()
        if (header != null) {
            val headerPosition = items.indexOf(header)
            if (headerPosition != -1) {
                // The payload is a single-key list, in the same form RecommendationsDiffCallback
                // produces for headers.
                notifyItemChanged(headerPosition, mutableListOf(key))
            }
        }
    }
}
