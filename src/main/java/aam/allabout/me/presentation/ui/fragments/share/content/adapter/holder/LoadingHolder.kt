/*
 * Holder for the search-loading row. It starts the RetryProgressView animation every time it is
 * bound.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder

import all.me.app.model.post.share.ShareItemSearchLoading
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.widgets.RetryProgressView
import android.view.View
import app.allabout.me.R

class LoadingHolder(itemView: View) : BaseViewHolder<ShareItemSearchLoading>(itemView) {
    override fun bind(data: ShareItemSearchLoading, payloads: List<String>?) {
       // The safe call skips the animation when the layout contains no view with id loading.
       itemView.findViewById<RetryProgressView>(R.id.loading)?.startAnimation()
    }
}
