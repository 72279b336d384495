/*
 * Shows a fixed error row. The icon and the localized oops title are set once, when the holder is
 * created. bind ignores the ErrorItem and only calls subscribeLayout.
 */
package all.me.core.ui.base.list.adapter.holders.error

import all.me.core.locale.LocaleUtils2
import all.me.core.ui.R
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView

import android.view.View
import android.view.ViewParent

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

class ErrorHolder(itemView: View) : BaseViewHolder<ErrorItem>(itemView) {

    init {
        itemView.findViewById<SafeImageView>(R.id.iconView).setImageResource(R.drawable.ic_sad)
        itemView.findViewById<SafeTextView>(R.id.titleView).text = LocaleUtils2.getStringByName("general_error_oops")
        // in the header list, stretch the item down to the bottom of the enclosing CoordinatorLayout
        itemView.post {
            // Posted so the check runs later, once the view may have been attached to its parent.
            if (itemView.parent.let { parent -> (parent is RecyclerView) && (parent.id == R.id.headerRecyclerView) }) {
                // Climbs the ancestors until it reaches a CoordinatorLayout or the root; if none
                // is found, the height is left unchanged.
                var parentView: ViewParent? = itemView.parent
                while (parentView != null && parentView !is CoordinatorLayout) {
                    parentView = parentView.parent
                }
                val parent = parentView as? CoordinatorLayout
                if (parent != null) {
                    // For example, a CoordinatorLayout bottom of 1800 and an item top of 600 give
                    // a height of 1200. Reassigning layoutParams requests a new layout.
                    itemView.layoutParams.height = parent.bottom - itemView.top
                    itemView.layoutParams = itemView.layoutParams
                }
            }
        }
    }

    override fun bind(data: ErrorItem, payloads: List<String>?) {
        subscribeLayout()
    }
}
