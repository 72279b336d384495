/*
 * Declares the two sides of the personal-account screen. The presenter keeps the wallet address
 * and the pending transfer and takes recipient and wallet choices. The view draws the transfer and
 * the user. Both extend TransferListener, so timer callbacks can be delivered to either side.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransferToken
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.TransferListener
import all.me.app.model.stats.User
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView

interface PersonalAccountContract {

    interface PresenterContract : ListPresenter<ViewContract>, TransferListener {

        val address: String?

        val transferInfo: TransferToken

        /**
         * Sets only the display fields. The amount is left unchanged.
         */
        fun updateTransferInfo(title: String?, avatar: String?, name: String?)

        fun onRecipientSelected(recipientInfo: RecipientInfo)

        fun resetTransferInfo()

        fun selectEthereumWallet(ethereumWallet: String)
    }

    interface ViewContract : ListView, TransferListener {

        fun showTransferInfo(transferInfo: TransferToken)

        fun showUser(user: User)
    }
}
