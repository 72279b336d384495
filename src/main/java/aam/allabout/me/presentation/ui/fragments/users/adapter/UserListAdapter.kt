/*
 * Holds the user list and exposes a UserAdapter as its factory. It adds in-place updates that send
 * payload keys, so rows redraw only their selection parts.
 */
package aam.allabout.me.presentation.ui.fragments.users.adapter

import all.me.app.model.stats.User
import all.me.core.ui.base.list.adapter.BaseAdapter

open class UserListAdapter(
    showFollow: Boolean = true,
    showSelection: Boolean = false,
    showRemove: Boolean = false,
    showOnlineStatus: Boolean = false
): BaseAdapter<UserAdapter>() {

    override val factory: UserAdapter get() = adapter

    protected open val adapter = UserAdapter(
        showFollow = showFollow,
        showSelection = showSelection,
        showRemove = showRemove,
        showOnlineStatus = showOnlineStatus
    )

    fun updateUser(user: User) {
        val index = items.indexOfFirst { it.id == user.id }

        if (index != -1) {
            items[index] = user

            // Only the checkbox is redrawn from the new user; an id that is not in the list
            // changes nothing.
            notifyItemChanged(index, mutableListOf("key_select"))
        }
    }

    fun applyEnabledState(state: Boolean) {
        items.forEachIndexed { i, item ->
            if (item is User) {
                // With state true only checked users stay visible, and key_enable turns that into
                // an enabled checkbox; with false every user is enabled.
                item.setVisible(!state || item.isChecked())
                notifyItemChanged(i, mutableListOf("key_enable"))
            }
        }
    }
}
