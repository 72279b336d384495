/*
 * Presenter for email sign-up. submitRequest sends the typed email and name to the model. On
 * success it opens the email verification screen with the returned value, the input data and the
 * full name that was submitted.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email

import aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify.EmailVerifyParams
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailContract.SignUpEmailInputView
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailContract.SignUpEmailModel
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailContract.SignUpEmailPresenter
import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter

import io.reactivex.Observable

class SignUpEmailPresenterImpl(private val model: SignUpEmailModel
) : LoginInputPresenter<SignUpEmailInputView, SignUpEmailData>(), SignUpEmailPresenter {

    private var fullName = ""

    override fun submitRequest(data: SignUpEmailData): Observable<String> {
        return model.signUp(data.login, data.fullName)
                .doOnNext { fullName = data.fullName }
    }

    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)

        router.navigateTo("tag_screen_sign_up_email_verify", EmailVerifyParams(value, inputData, fullName))
    }

    override fun navigateToTerms() {
        router.navigateTo("tag_fragment_terms", 2)
    }

    override fun navigateToPrivacy() {
        router.navigateTo("tag_fragment_terms", 1)
    }
}
