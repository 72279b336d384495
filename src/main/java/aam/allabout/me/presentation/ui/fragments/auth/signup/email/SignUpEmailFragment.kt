/*
 * Email sign-up screen. It turns the email and full-name fields into SignUpEmailData for the
 * login-input presenter, once on every edit and once on each submit click, and shows or clears the
 * field errors that come back. Links in the policy text call the presenter's terms and privacy
 * navigation. Each view lookup uses view!!, so these methods must run only while the view exists.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailContract.SignUpEmailInputView
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailContract.SignUpEmailPresenter
import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment

import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.edittext.static_edittext.MeStaticEditText
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType

import android.os.Bundle
import android.view.View

import app.allabout.me.R

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class SignUpEmailFragment : BaseLoginInputFragment<SignUpEmailInputView, SignUpEmailPresenter, SignUpEmailData>(),
        SignUpEmailInputView {

    override val presenterClass = SignUpEmailPresenter::class

    override val titleResId = R.string.title_activity_register

    override val subtitleResId = R.string.signup_email_subtitle

    override val homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT

    override fun getLayoutId() = R.layout.fragment_sign_up_email

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        setupPolicyLinks(
                view.findViewById<AutoLinkTextView>(ViewIds.policyView),
                presenter::navigateToTerms,
                presenter::navigateToPrivacy
        )
    }

    override fun showError(code: NetworkException) {
        // Only INVALID_FULL_NAME goes under the name field; every other code, including network
        // failures, is shown under the email field.
        if (code == ErrorCode.INVALID_FULL_NAME) {
            view!!.findViewById<MeStaticEditText>(ViewIds.primaryInputView)
                    .setErrorMessage(AppShowErrorHelper.getErrorText(code))
        } else {
            view!!.findViewById<MeStaticEditText>(ViewIds.emailEditText)
                    .setErrorMessage(AppShowErrorHelper.getErrorText(code))
        }
    }

    override fun showInputScreen() {
        // Both fields are cleared so that an error from an earlier attempt does not linger on the
        // other field.
        view!!.findViewById<MeStaticEditText>(ViewIds.primaryInputView).hideError()
        view!!.findViewById<MeStaticEditText>(ViewIds.emailEditText).hideError()
    }

    override fun inputChanges(): Observable<SignUpEmailData> {
        val emailChanges = view!!.findViewById<MeStaticEditText>(ViewIds.emailEditText).textChanges()
        val fullNameChanges = view!!.findViewById<MeStaticEditText>(ViewIds.primaryInputView).textChanges()
        // combineLatest emits only after both fields have emitted once, then builds new data on
        // each change to either one, pairing it with the other field's latest text. Email comes
        // first to match the constructor order (login, fullName).
        return Observable.combineLatest(emailChanges,
                fullNameChanges,
                BiFunction<String, String, SignUpEmailData> { email, fullName ->
                    SignUpEmailData(email, fullName)
                })
    }

    override fun submitClicks(): Observable<SignUpEmailData> {
        val submitButton = view!!.findViewById<MeButtonOld>(ViewIds.submitInputButton)
        return ViewClicks.clicks(submitButton)
                .map {
                    SignUpEmailData(
                            view!!.findViewById<MeStaticEditText>(ViewIds.emailEditText).text.trim(),
                            view!!.findViewById<MeStaticEditText>(ViewIds.primaryInputView).text.trim()
                    )
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
