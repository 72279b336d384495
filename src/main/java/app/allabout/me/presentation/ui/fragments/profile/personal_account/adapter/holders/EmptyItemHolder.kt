/*
 * Holder for TransactionsFooter rows: bind does nothing, so the row shows only its inflated layout
 * and emits no clicks.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransactionsFooter
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

class EmptyItemHolder(itemView: View) : BaseViewHolder<TransactionsFooter>(itemView) {
    override fun bind(data: TransactionsFooter, diffKeys: List<String>?) {
    }
}
