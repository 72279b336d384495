/*
 * Shows a posts label with a list-layout toggle and forwards the chosen layout type to
 * layoutChanges as an ItemClick. The toggle's starting type is read from stored preferences once,
 * at construction. bind only updates the label text.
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

class ProfileListToggleViewHolder(itemView: View) : BaseViewHolder<PostsLabelItem>(itemView) {
    init {
        with(itemView.findViewById<MeListToggle>(R.id.meListToggle)) {
            // Falls back to 0 when no layout type is stored
            (PrefUtils.getLayoutTypeProfile() ?: 0).let { type ->
                layoutManagerType = type
            }
        }
    }

    override fun onLayoutChanged() {
        layoutChanges?.let { subject ->
            itemView.findViewById<MeListToggle>(R.id.meListToggle).changeListener = { type ->
                subject.onNext(ItemClick(type, 18))
            }
        }
    }

    override fun bind(data: PostsLabelItem, payloads: List<String>?) {
        itemView.findViewById<TextView>(R.id.labelView).text = LocaleUtils.getString(data.labelRes)
    }
}
