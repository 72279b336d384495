/*
 * Binds a LabelItem's title and text color to the label view.
 */
package all.me.core.ui.base.list.adapter.holders.label

import all.me.core.ui.R
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.color

import android.view.View

class LabelHolder(itemView: View) : BaseViewHolder<LabelItem>(itemView) {

    override fun bind(data: LabelItem, payloads: List<String>?) {
        // An empty title leaves whatever text the view already had.
        if (data.title.isNotEmpty()) {
            itemView.findViewById<SafeTextView>(R.id.labelView).text = data.title
        }
        // color holds a resource id and goes through the color extension first.
        itemView.findViewById<SafeTextView>(R.id.labelView).setTextColor(data.color.color)
    }
}
