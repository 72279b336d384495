/*
 * Binds an EthereumWallet row whose deposit and withdrawal views each report taps to the same
 * layoutChanges target. Each tap becomes an ItemClick carrying the wallet and a distinct index.
 * bind only stores the item and changes no views, so the row's content comes from its layout. A
 * click before the first bind would read the lateinit field before it is set.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders

import app.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.EthereumWallet
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View

class EthereumWalletHolder(itemView: View) : BaseViewHolder<EthereumWallet>(itemView) {

    private lateinit var ethereumWallet: EthereumWallet

    override fun onLayoutChanged() {
        layoutChanges?.let { emitter ->
            // 0 = deposit click, 1 = withdrawal click
            itemView.findViewById<SafeTextView>(ViewIds.depositView).clicks()
                .map { ItemClick(ethereumWallet, 0) }
                .subscribe(emitter)
            itemView.findViewById<SafeTextView>(ViewIds.withdrawalView).clicks()
                .map { ItemClick(ethereumWallet, 1) }
                .subscribe(emitter)
        }
    }

    override fun bind(data: EthereumWallet, diffKeys: List<String>?) {
        ethereumWallet = data
    }

}
