/*
 * Declares the view and presenter for the email code screen. The presenter extends the shared
 * code-confirm contract with an email address that the screen stores and later reads back.
 */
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
         * The email address, which getEmail returns.
         */
        fun setEmail(value: String)

        fun getEmail(): String
    }
}
