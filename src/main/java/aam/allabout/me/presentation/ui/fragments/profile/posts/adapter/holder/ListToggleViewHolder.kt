/*
 * Shows a localized label beside a list toggle. The toggle's starting layout type comes from the
 * stored magazine layout preference, or 0 when none is stored. Once layoutChanges is set, each
 * toggle change is forwarded as an ItemClick carrying the chosen id. bind only refreshes the label
 * text.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PostsLabelItem
import all.me.app.ui.widgets.MeListToggle
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import android.view.View
import android.widget.TextView
import app.allabout.me.R

class ListToggleViewHolder(itemView: View) : BaseViewHolder<PostsLabelItem>(itemView) {
    init {
        itemView.findViewById<MeListToggle>(R.id.meListToggle).layoutManagerType = PrefUtils.getLayoutTypeMagazine() ?: 0
    }

    override fun onLayoutChanged() {
        val changes = layoutChanges ?: return

        // 18 is the action code for a layout type change
        itemView.findViewById<MeListToggle>(R.id.meListToggle).changeListener = { id -> changes.onNext(ItemClick(id, 18)) }
    }

    override fun bind(data: PostsLabelItem, payloads: List<String>?) {
        itemView.findViewById<TextView>(R.id.labelView).text = LocaleUtils.localize(data.labelRes)
    }
}
