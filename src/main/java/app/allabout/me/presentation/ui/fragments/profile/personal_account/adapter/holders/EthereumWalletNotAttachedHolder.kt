/*
 * Binds an EthereumWalletNotAttached row. bind only keeps the item, and taps on the whole row
 * become ItemClick events for it. The click mapping reads the field when the tap happens, so a
 * recycled row reports whichever item was bound to it last.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.holders

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.EthereumWalletNotAttached
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import android.view.View

class EthereumWalletNotAttachedHolder(
    itemView: View
) : BaseViewHolder<EthereumWalletNotAttached>(itemView) {

    private lateinit var ethereumWalletNotAttached: EthereumWalletNotAttached

    override fun onLayoutChanged() {
        layoutChanges?.let {
            itemView
                .clicks()
                .map { ItemClick(ethereumWalletNotAttached) }
                .subscribe(it)
        }
    }

    override fun bind(data: EthereumWalletNotAttached, diffKeys: List<String>?) {
        ethereumWalletNotAttached = data
    }

}
