/*
 * Binds the comment load-more row in one of two layouts. With state 0 it hides the progress layout
 * and shows the start button, and a click on the row swaps them and calls retry(). Any other state
 * shows the progress layout and hides the button.
 */
package app.allabout.me.presentation.ui.fragments.comments.adapter.viewholder

import aam.allabout.me.R.id as ViewIds
import all.me.core.ui.base.list.adapter.holders.loading.LoadingHolder
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View

class CommentLoadingViewHolder(itemView: View, onRetry: (() -> Unit)?)
    : LoadingHolder(itemView, onRetry) {

    override fun bind(data: LoadingItem, payloads: List<String>?) {
        super.bind(data, payloads)
        if (data.state == 0) {
            with(itemView) {
                findViewById<View>(ViewIds.loadingLayout).hide()
                findViewById<SafeTextView>(ViewIds.startLoadButton).show()
                // The listener is set on the whole row, not only the button. The views are swapped
                // before retry() so progress appears at once.
                onClick { _ ->
                    findViewById<View>(ViewIds.loadingLayout).show()
                    findViewById<SafeTextView>(ViewIds.startLoadButton).hide()
                    retry()
                }
            }
        } else {
            // The nonzero branch resets both views explicitly, since a holder bound earlier with
            // state 0 may still show the button.
            with(itemView) {
                findViewById<View>(ViewIds.loadingLayout).show()
                findViewById<SafeTextView>(ViewIds.startLoadButton).hide()
            }
        }
    }
}
