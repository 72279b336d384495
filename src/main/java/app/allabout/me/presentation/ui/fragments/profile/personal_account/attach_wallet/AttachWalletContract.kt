/*
 * Declares both sides of the wallet-attaching screen. The view shows a step, an address and an
 * amount, and it toggles its next buttons. The presenter takes next and back presses and also
 * holds a request code.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract

interface AttachWalletContract {
    interface AttachWalletView : CodeEntryContract.CodeEntryView, BaseFragmentView, ErrorHandler {
        fun showState(state: AttachWalletState)

        fun showAddress(address: String)

        fun setNextButtonsEnabled(enabled: Boolean)

        fun showAmount(amount: String)
    }

    interface AttachWalletPresenterApi : CodeEntryContract.RequestCodeHolder, Presenter<AttachWalletView> {
        fun onNextClicked()

        fun onBackClicked()
    }
}
