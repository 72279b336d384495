/*
 * Holder for TransactionsHeader rows: bind does nothing, so the row shows only its inflated layout
 * and emits no clicks.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransactionsHeader
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

class EmptyStatusHolder(itemView: View) : BaseViewHolder<TransactionsHeader>(itemView) {

    override fun bind(data: TransactionsHeader, diffKeys: List<String>?) {

    }

}
