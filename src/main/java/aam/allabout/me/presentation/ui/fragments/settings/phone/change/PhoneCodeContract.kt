/*
 * Declares the view and presenter interfaces for confirming a phone change by code. They extend
 * the generic code verification contract with a country setter and two extra view steps.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.change

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract
import all.me.core.ui.base.presenter.Presenter

class PhoneCodeContract {

    interface PhoneCodePresenter : CodeVerificationContract.CodeVerificationPresenter, Presenter<PhoneCodeView> {
        fun setCountryCode(code: String)
    }

    interface PhoneCodeView : CodeVerificationContract.CodeVerificationView {
        fun showNewCodeInput()
        fun showSuccess()
    }
}
