/*
 * Drives a loading row's RetryProgressView from the bound LoadingItem's state. State 2 spins,
 * state 3 stops the spinner and makes the row tap-to-retry, and state 1 retries at once. retry
 * restarts the animation and calls the optional onRetry callback.
 */
package all.me.core.ui.base.list.adapter.holders.loading

import all.me.core.ui.R
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.extensions.setClickAction
import all.me.core.ui.extensions.setClickListener
import all.me.core.ui.widgets.RetryProgressView
import android.view.View

open class LoadingHolder(itemView: View, private var onRetry: (() -> Unit)?) : BaseViewHolder<LoadingItem>(itemView) {

    override fun bind(data: LoadingItem, payloads: List<String>?) {
        // Clears a tap listener left by an earlier bind in state 3, so only a failed row responds
        // to taps.
        itemView.setClickListener(null)
        when (data.state) {
            2 -> {
                itemView.findViewById<RetryProgressView>(R.id.loading).startAnimation()
            }
            3 -> {
                // failed: a tap on the item retries
                itemView.findViewById<RetryProgressView>(R.id.loading).stopAnimation()
                itemView.setClickAction { retry() }
            }
            1 -> {
                // retry does not change data.state, and any state other than 1, 2 or 3 leaves the
                // view as it was.
                retry()
            }
        }
    }

    protected fun retry() {
        itemView.findViewById<RetryProgressView>(R.id.loading).startAnimation()
        onRetry?.invoke()
    }
}
