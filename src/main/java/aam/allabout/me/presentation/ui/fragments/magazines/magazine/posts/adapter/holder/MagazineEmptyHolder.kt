/*
 * Renders a static placeholder row whose only setup is an icon on its text view.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineEmpty as EmptyItem
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.extensions.setDrawableRes
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import app.allabout.me.R
import aam.allabout.me.R.id as ViewIds

class MagazineEmptyHolder(itemView: View) :
    BaseViewHolder<EmptyItem>(itemView) {

    /**
     * The icon is set once at creation because no item data affects it, which is why bind is
     * empty.
     */
    init {
        itemView.findViewById<SafeTextView>(ViewIds.magazine_empty_item).apply {
            setDrawableRes(R.drawable.ico_s_post)
        }
    }

    override fun bind(data: EmptyItem, payloads: List<String>?) {}
}
