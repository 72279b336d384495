/*
 * Extends the user adapter with a second row kind: AddNewMembers items get their own view type,
 * and view holders are built per type with this screen's layouts and the adapter's click subject,
 * plus glide for user rows.
 */
package aam.allabout.me.presentation.ui.fragments.messages.create_chat.adapter

import aam.allabout.me.presentation.ui.fragments.messages.create_chat.model.AddNewMembers
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.ViewGroup
import app.allabout.me.R

class CreateChatUserAdapter : UserAdapter() {

    // 402 is the view type of the "add more members" row, 200 the one of a user row
    override fun getItemType(item: Entity, position: Int): Int {
        return when {
            // Checked before the parent's rules, so an AddNewMembers item never gets a user type.
            item is AddNewMembers -> 402
            else -> super.getItemType(item, position)
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val holder: BaseViewHolder<*> = when {
            // Type 200 builds a GroupChatUserViewHolder, 402 an AddMoreViewHolder, and any other
            // type falls back to the parent; for example, 402 inflates frame_group_chat_add_more.
            viewType != 200 -> {
                when {
                    viewType != 402 -> {
                        super.createViewHolder(parent, viewType)
                    }
                    else -> {
                        val inflateView = inflateView(R.layout.frame_group_chat_add_more, parent)
                        AddMoreViewHolder(inflateView).apply {
                            // Both holder kinds share clickSubject, so the receiver tells taps
                            // apart by the codes 203 and 7.
                            layoutChanges = clickSubject
                        }
                    }
                }
            }
            else -> {
                val inflateView = inflateView(R.layout.frame_item_user_group_chat, parent)
                GroupChatUserViewHolder(inflateView).apply {
                    requestManager = glide
                    layoutChanges = clickSubject
                    setAutoPlay(getSelectionMode())
                }
            }
        }
        return holder
    }
}
