/*
 * Adds a create-group row to the user item adapter and gives user rows the group-chat layout.
 * getItemType marks CreateGroupItemModel items as 1019 and createViewHolder builds the matching
 * holder for that value, so the two numbers must stay in step; other types fall back to
 * UserAdapter.
 */
package aam.allabout.me.presentation.ui.fragments.users.newmessage.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserViewHolder
import aam.allabout.me.presentation.ui.fragments.users.createGroup.holder.CreateGroupItemHolder
import aam.allabout.me.presentation.ui.fragments.users.createGroup.model.CreateGroupItemModel
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.ViewGroup
import app.allabout.me.R

class NewMessageItemAdapter : UserAdapter() {

	override fun getItemType(item: Entity, position: Int) =
			if (item is CreateGroupItemModel) 1019
			else super.getItemType(item, position)

	override fun createViewHolder(parent: ViewGroup, layoutId: Int): BaseViewHolder<*> {
		return when(layoutId) {
			1019 -> CreateGroupItemHolder(inflateView(R.layout.frame_create_new_group, parent)).apply {
				// Shares the adapter's clickSubject, as the user rows below do.
				layoutChanges = clickSubject
			}

			// Rows keyed 200 use the group-chat user layout, take the adapter's glide request
			// manager, and set autoplay from the current selection mode.
			200 -> UserViewHolder(inflateView(R.layout.frame_item_user_group_chat, parent),
					false, false, false, true).apply {
				requestManager = glide
				layoutChanges = clickSubject
				setAutoPlay(getSelectionMode())
			}

			else -> super.createViewHolder(parent, layoutId)
		}
	}
}
