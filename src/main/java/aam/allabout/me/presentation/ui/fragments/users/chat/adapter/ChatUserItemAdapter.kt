/*
 * Item adapter for the group chat user list. It builds its own UserViewHolder for view type 200
 * and leaves every other view type to UserAdapter.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserViewHolder
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.ViewGroup
import app.allabout.me.R

class ChatUserItemAdapter : UserAdapter() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            200 -> {
                // Rows use the group chat layout with a remove control and without selection,
                // follow or online-status views.
                UserViewHolder(
                    inflateView(R.layout.frame_item_user_group_chat, parent),
                    showSelection = false,
                    showRemove = true,
                    showFollow = false,
                    showOnlineStatus = false
                ).apply {
                    // The holder shares the adapter's image loader and click subject, so its
                    // events go to the adapter's stream.
                    requestManager = this@ChatUserItemAdapter.glide
                    layoutChanges = this@ChatUserItemAdapter.clickSubject
                    // Auto-play is set from the adapter's selection mode when the holder is
                    // created.
                    setAutoPlay(this@ChatUserItemAdapter.getSelectionMode())
                }
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }
}
