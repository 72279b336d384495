/*
 * Holder for divider rows; binding does nothing, so the row shows only its inflated layout
 * whatever item or payloads arrive.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.posts.adapter.divider.DividerItem
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

class DividerViewHolder(itemView: View) : BaseViewHolder<DividerItem>(itemView) {

    override fun bind(data: DividerItem, payloads: List<String>?) = Unit
}
