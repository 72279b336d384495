/*
 * Reuses the code verification view and presenter contracts for the email verify screen, and also
 * ties its presenter to the base Presenter of this View.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.add

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract

class EmailVerifyContract {
    interface View : CodeVerificationContract.CodeVerificationView
    interface Presenter : CodeVerificationContract.CodeVerificationPresenter,
        all.me.core.ui.base.presenter.Presenter<View>

}
