/*
 * Makes a blank row exactly the item's height. It converts the dp value to whole pixels with
 * ResourceUtils.dpToPxInt and reassigns layoutParams so the view takes the new height.
 */
package all.me.core.ui.base.list.adapter.holders.space

import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.utils.ResourceUtils
import android.view.View

class EmptySpaceHolder(itemView: View) : BaseViewHolder<EmptySpaceItem>(itemView) {

    override fun bind(data: EmptySpaceItem, payloads: List<String>?) {
        val itemViewLayoutParams = itemView.layoutParams
        itemViewLayoutParams.height = ResourceUtils.dpToPxInt(data.height)
        itemView.layoutParams = itemViewLayoutParams
    }
}
