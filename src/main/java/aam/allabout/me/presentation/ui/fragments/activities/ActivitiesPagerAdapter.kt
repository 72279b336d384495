/*
 * The pager model of the activity tab: two fixed pages whose fragments are made on request, and
 * tab titles built from a counters array. ActivitiesFragment replaces that array and then
 * refreshes the pager.
 */
package aam.allabout.me.presentation.ui.fragments.activities

import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsFragment
import app.allabout.me.presentation.ui.fragments.messages.conversations.ConversationsFragment
import all.me.app.ui.widgets.tabs.PagerTabAdapter
import all.me.core.locale.LocaleUtils
import androidx.fragment.app.Fragment
import app.allabout.me.R

/**
 * Two tabs: position 0 the notifications, any other position the chats. A non-zero counter
 * follows the tab title.
 */
class ActivitiesPagerAdapter : PagerTabAdapter() {

    /**
     * Index 0 holds the notification count and index 1 the message count. showCounters replaces
     * the whole array rather than changing it.
     */
    var counters = intArrayOf(0, 0)

    override fun getCount(): Int =
        2

    /**
     * Each call creates a new fragment.
     */
    override fun getItem(pos: Int): Fragment {
        return when (pos) {
            0 -> NotificationsFragment.newInstance("not_fixed")
            else -> ConversationsFragment()
        }
    }

    override fun getTabTitle(pos: Int): String {
        val title = when (pos) {
            0 -> LocaleUtils.getString(R.string.activities_notification_tab_title)
            else -> LocaleUtils.getString(R.string.activities_message_tab_title)
        }
        // Any position other than 0 reads index 1, so no position can index past the two entries.
        // For example, pos 1 with 3 unread gives "<title> 3", and a count of 0 gives the bare
        // title.
        val counter = counters[if (pos == 0) 0 else 1]
        return if (counter > 0) "$title $counter" else title
    }
}
