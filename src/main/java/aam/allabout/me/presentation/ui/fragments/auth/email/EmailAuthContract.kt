/*
 * Declares the email sign-in roles: a model that checks an email and starts sign-in, each
 * returning an observable, and a view that reuses the generic login input view typed to
 * EmailInputData.
 */
package aam.allabout.me.presentation.ui.fragments.auth.email

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.app.net.model.auth.EmailStatus
import io.reactivex.Observable

interface EmailAuthContract {
    interface Model {
        fun checkEmail(email: String): Observable<EmailStatus>

        fun signInWithEmail(email: String): Observable<String>
    }

    interface View : LoginInputContract.LoginInputView<EmailInputData>
    interface Presenter : all.me.core.ui.base.presenter.Presenter<View>
}
