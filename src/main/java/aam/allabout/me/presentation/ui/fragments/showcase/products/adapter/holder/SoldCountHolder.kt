/*
 * Shows the reserved count from the showcase counter of a sold header; the change list is ignored,
 * so each bind rewrites the text in full.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.holder

import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.soldheader.SoldShowcaseHeader
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View
import kotlinx.android.synthetic.main.frame_magazine_product_sold_header.view.*

class SoldCountHolder(
        itemView: View
) : BaseViewHolder<SoldShowcaseHeader>(itemView){

    override fun bind(data: SoldShowcaseHeader, changes: List<String>?) {
        val counter = data.showcase.counter

        itemView.soldCountView.text = counter.reserved.toString()
    }
}
