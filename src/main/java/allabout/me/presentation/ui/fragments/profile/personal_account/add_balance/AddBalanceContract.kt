/*
 * Declares the view and presenter roles for the add-balance screen. Both build on the code-entry
 * contract, and the view shows a wallet address and switches its copy action on or off.
 */
package allabout.me.presentation.ui.fragments.profile.personal_account.add_balance

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter

interface AddBalanceContract {
    interface AddBalanceView : CodeEntryContract.CodeEntryView, BaseFragmentView {
        fun showWalletAddress(ethWallet: String)

        fun setCopyEnabled(enabled: Boolean)
    }

    interface AddBalancePresenter : CodeEntryContract.RequestCodeHolder, Presenter<AddBalanceView>
}
