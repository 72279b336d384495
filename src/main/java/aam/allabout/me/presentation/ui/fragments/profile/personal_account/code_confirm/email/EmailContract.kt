package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.email

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmContract

interface EmailContract {

    interface EmailView : CodeConfirmContract.ViewContract,
        BaseFragmentView

    interface EmailPresenter : CodeConfirmContract.PresenterContract,
        Presenter<EmailView> {

        /**
         * Here the value is the email address, which navigateBack returns.
         */
        fun setEthereumWallet(value: String)

        fun navigateBack(): String
    }
}
