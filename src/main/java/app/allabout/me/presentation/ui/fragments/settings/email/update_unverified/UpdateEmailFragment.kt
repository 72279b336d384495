/*
 * Implements the unverified-email update screen as an MVP fragment. newInstance stores the user id
 * and current email in the arguments. onViewCreated reads them back, hands the id to the presenter
 * and shows the email before the base setup runs. Save and resend clicks are turned into
 * observables for the presenter, which drives the loading view, confirmation text, input clearing
 * and error display through the view methods.
 */
package app.allabout.me.presentation.ui.fragments.settings.email.update_unverified

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateEmailContract.UpdateEmailPresenter
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_unverified_email_update.*

class UpdateEmailFragment : BaseMvpFragment<UpdateEmailContract.UpdateEmailView, UpdateEmailContract.UpdateEmailPresenter>(),
    UpdateEmailContract.UpdateEmailView {

    override val presenterClass = UpdateEmailPresenter::class

    override fun getResendConfirmationClicks(): Observable<Unit> =
        resendConfirmationButton.debounceClicks().map { Unit }

    // Each save click reads both fields at that moment and trims surrounding whitespace, so a
    // value of only spaces arrives empty.
    override fun getSaveRequests(): Observable<UpdateEmailData> =
        saveButton.debounceClicks().map {
            UpdateEmailData(
                email = newEmailEditText.text.trim(),
                password = passwordEditText.text.trim()
            )
        }

    override fun createToolbar() = ToolbarConfig(
        toolbar = view?.findViewById(R.id.toolbar),
        homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
        titleRes = R.string.settings_mail_title_text
    )

    override fun getLayoutId() = R.layout.fragment_unverified_email_update

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was built without a bundle, and a missing user id
        // becomes an empty string rather than null.
        presenter.userId = arguments!!.getString("args.user_id") ?: ""
        emailEditText.setText(arguments!!.getString("args.email"))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showConfirmationResult() {
        confirmationResultText.show()
    }

    override fun hideConfirmationResult() {
        confirmationResultText.hide()
    }

    override fun clearInputs() {
        newEmailEditText.setText("")
        passwordEditText.setText("")
        onRetry()
    }

    // Email-related codes are shown on the new email field and password codes on the password
    // field; any other code falls back to the base handler.
    override fun onError(errorCode: NetworkException) {
        when (errorCode) {
            ErrorCode.EMPTY_EMAIL,
            ErrorCode.INVALID_EMAIL -> newEmailEditText.setErrorMessage(
                AppShowErrorHelper.getErrorText(
                    errorCode
                )
            )

            ErrorCode.EMPTY_PASSWORD,
            ErrorCode.INVALID_PASSWORD -> passwordEditText.setErrorMessage(
                AppShowErrorHelper.getErrorText(
                    errorCode
                )
            )

            else -> super.onError(errorCode)
        }
    }

    // Clears errors on the two editable fields only; the field showing the current email is left
    // alone.
    override fun clearErrors() {
        newEmailEditText.hideError()
        passwordEditText.hideError()
    }

    override fun setEmail(email: String) {
        emailEditText.setText(email)
    }

    companion object {
        /**
         * These argument keys must match the ones read in onViewCreated.
         */
        fun newInstance(params: UpdateEmailParams): UpdateEmailFragment =
            UpdateEmailFragment().apply {
                arguments = Bundle().apply {
                    putString("args.user_id", params.userId)
                    putString("args.email", params.email)
                }
            }
    }
}
