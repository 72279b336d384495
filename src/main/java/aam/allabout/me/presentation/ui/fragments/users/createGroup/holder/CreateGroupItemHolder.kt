/*
 * Binds a row that has no data to show, so it never changes per item. Its only job is to report
 * taps on the whole row as a fixed click event.
 */
package aam.allabout.me.presentation.ui.fragments.users.createGroup.holder

import aam.allabout.me.presentation.ui.fragments.users.createGroup.model.CreateGroupItemModel
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import android.view.View

class CreateGroupItemHolder(itemView: View) : BaseViewHolder<CreateGroupItemModel>(itemView) {
    override fun bind(data: CreateGroupItemModel, payloads: List<String>?) {
    }

    override fun onLayoutChanged() {
        // On each layout change, while a subject exists, taps on the row are mapped to
        // ItemClick(Unit, 606) and subscribed into that subject.
        layoutChanges?.let { subject->
            itemView.clicks().map {
                ItemClick(Unit, 606)
            }.subscribe(subject)
        }
    }
}
