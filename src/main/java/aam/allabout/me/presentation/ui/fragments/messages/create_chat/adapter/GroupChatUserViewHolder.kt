/*
 * Shows a user row for group chat creation, adding a role label and a tap event to the parent user
 * row.
 */
package aam.allabout.me.presentation.ui.fragments.messages.create_chat.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserViewHolder
import all.me.app.model.stats.User
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.setVisible
import android.view.View
import kotlinx.android.synthetic.main.frame_item_user_group_chat.view.roleTextView

class GroupChatUserViewHolder(itemView: View, showFollow: Boolean = false, showSelection: Boolean = false, showRemove: Boolean = false, showRole: Boolean = true) : UserViewHolder(itemView, showFollow, showSelection, showRemove, showRole) {

    override fun bind(data: User, list: List<String>?) {
        super.bind(data, list)
        // Runs after the parent bind; the role label is visible only when user.isAllowed is true.
        itemView.roleTextView.setVisible(user.isAllowed)
    }

    override fun onLayoutChanged() {
        // user is read inside map at tap time, so a recycled holder reports the user bound last,
        // with code 7.
        layoutChanges?.let { subject -> itemView.clicks().map { ItemClick(user, 7) }.subscribe(subject) }
    }
}
