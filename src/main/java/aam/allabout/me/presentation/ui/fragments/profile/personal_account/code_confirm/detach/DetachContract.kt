package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmContract

interface DetachContract {

    interface DetachView : CodeConfirmContract.ViewContract,
        BaseFragmentView

    interface DetachPresenter : CodeConfirmContract.PresenterContract,
        Presenter<DetachView> {

        /**
         * Stores the wallet address that getEthereumWallet later returns; the presenter uses it for
         * both the resend and verify requests.
         */
        fun setEthereumWallet(value: String)

        fun getEthereumWallet(): String
    }
}
