/*
 * A view holder for the add-more row: bind fills in nothing from the data, and taps on the row
 * become click events.
 */
package aam.allabout.me.presentation.ui.fragments.messages.create_chat.adapter

import aam.allabout.me.presentation.ui.fragments.messages.create_chat.model.AddNewMembers
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import android.view.View

class AddMoreViewHolder(itemView: View) : BaseViewHolder<AddNewMembers>(itemView) {

    override fun bind(data: AddNewMembers, list: List<String>?) {
    }

    override fun onLayoutChanged() {
        // Once a subject is set, every tap emits ItemClick(Unit, 203) into it; with no subject,
        // taps are not wired.
        layoutChanges?.let { subject -> itemView.clicks().map { ItemClick(Unit, 203) }.subscribe(subject) }
    }
}
