/*
 * Holder for rows of any entity type ShareListAdapter doesn't map. Its bind leaves the error
 * layout unchanged.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder

import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import android.view.View

class ErrorHolder(itemView: View) : BaseViewHolder<ErrorItem>(itemView) {

    override fun bind(data: ErrorItem, payloads: List<String>?) {

    }
}
