/*
 * Pairs the withdrawal code screen's view and presenter, adding to the shared code-confirm
 * contract the wallet and amount the fragment passes in.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmContract
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter

interface WithdrawalContract {

    interface ViewContract : CodeConfirmContract.ViewContract, BaseFragmentView

    interface PresenterContract : CodeConfirmContract.PresenterContract, Presenter<ViewContract> {
        var ethereumWallet:String
        var amount:String
    }
}
