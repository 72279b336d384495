/*
 * Declares the email code-verification contract: a Model that checks a code or requests a new one
 * for an email address, and View and Presenter types built on the shared code-verification
 * interfaces.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.email

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract
import io.reactivex.Observable

interface EmailVerifyContract {

    interface Model {
        fun verifyCode(email: String, code: String): Observable<Boolean>
        fun requestCode(email: String): Observable<String>
    }
    interface View : CodeVerificationContract.CodeVerificationView {
    }

    interface Presenter : CodeVerificationContract.CodeVerificationPresenter, all.me.core.ui.base.presenter.Presenter<View>
}
