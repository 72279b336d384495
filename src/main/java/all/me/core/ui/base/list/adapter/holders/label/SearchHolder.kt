/*
 * Renders a label row with optional search and add icons, whose visibility bind takes from the
 * SearchItem. onLayoutChanged feeds clicks on both icons into layoutChanges when that is set.
 */
package all.me.core.ui.base.list.adapter.holders.label

import all.me.core.ui.R
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView

import android.view.View

class SearchHolder(itemView: View) : BaseViewHolder<SearchItem>(itemView) {

    override fun onLayoutChanged() {
        layoutChanges?.let {
            // 100000000 marks a search click, 100000001 an add click
            itemView.findViewById<SafeImageView>(R.id.searchView).clicks()
                    .map { ItemClick(Unit, 100000000) }
                    .subscribe(it)

            // Both streams go to the same subscriber and each click carries Unit rather than the
            // item, so only the code tells them apart.
            itemView.findViewById<SafeImageView>(R.id.addView).clicks()
                    .map { ItemClick(Unit, 100000001) }
                    .subscribe(it)
        }
    }

    override fun bind(data: SearchItem, payloads: List<String>?) {

        itemView.findViewById<SafeImageView>(R.id.searchView).setVisible(data.hasSearchIcon)
        itemView.findViewById<SafeImageView>(R.id.addView).setVisible(data.hasAddIcon)
        itemView.findViewById<SafeTextView>(R.id.labelView).text = data.title
    }
}
