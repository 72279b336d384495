/*
 * Declares the phone code-verification contract. It differs from the email one because both
 * verifying and requesting codes need a country code alongside the phone number.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.phone

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract
import io.reactivex.Observable

interface PhoneVerifyContract {
    interface Model {
        fun verifyCode(phone: String, countryCode: String, code: String): Observable<Boolean>
        fun requestCode(phone: String, countryCode: String): Observable<String>
    }

    interface View : CodeVerificationContract.CodeVerificationView

    interface Presenter : CodeVerificationContract.CodeVerificationPresenter, all.me.core.ui.base.presenter.Presenter<View> {
        /**
         * Set by the fragment from its arguments before the presenter's hooks call the model.
         */
        var countryCode: String
    }
}
