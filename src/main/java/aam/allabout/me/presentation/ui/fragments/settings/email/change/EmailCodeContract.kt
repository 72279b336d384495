/*
 * Extends the code verification contract for email change with two view steps: showing input for a
 * second code and showing a completion message.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.change

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract
import all.me.core.ui.base.presenter.Presenter

interface EmailCodeContract {
    interface EmailCodeView : CodeVerificationContract.CodeVerificationView {
        fun showNewCodeInput()

        fun showDoneMessage()
    }

    interface EmailCodePresenter : CodeVerificationContract.CodeVerificationPresenter, Presenter<EmailCodeView>
}
