/*
 * The view emits SignUpEmailData through the login-input contract. The presenter adds terms and
 * privacy navigation, and the model sends the email and full name and returns a string result.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract

import all.me.core.ui.base.presenter.Presenter

import io.reactivex.Observable

interface SignUpEmailContract {

    interface SignUpEmailInputView : LoginInputContract.LoginInputView<SignUpEmailData>

    interface SignUpEmailPresenter : Presenter<SignUpEmailInputView> {

        fun navigateToTerms()

        fun navigateToPrivacy()
    }

    interface SignUpEmailModel {

        fun signUp(email: String, fullName: String): Observable<String>
    }
}
