/*
 * Specializes the shared code-verification contracts for the phone settings flow, where the
 * presenter also holds a country that PhoneVerifyFragment sets from its arguments.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.verify

class CodeVerificationContract {
    interface View: aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationView
    interface Presenter: aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationPresenter,
        all.me.core.ui.base.presenter.Presenter<View>{
        var country: String
    }
}
