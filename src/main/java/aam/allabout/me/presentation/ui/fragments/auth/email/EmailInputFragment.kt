/*
 * Email sign-in screen. It turns text edits and submit clicks into trimmed EmailInputData streams
 * for the base login-input flow and shows errors under the input field. INVALID_LOGIN, which the
 * presenter raises for unknown emails, gets its own message.
 */
package aam.allabout.me.presentation.ui.fragments.auth.email

import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_email_input.*

class EmailInputFragment :
    BaseLoginInputFragment<EmailAuthContract.View, EmailAuthContract.Presenter, EmailInputData>(),
    EmailAuthContract.View {

    override val presenterClass = EmailAuthContract.Presenter::class
    override val titleResId: Int = R.string.title_activity_login
    override val subtitleResId: Int = R.string.login_email_subtitle
    override val homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT
    override fun getLayoutId(): Int = R.layout.fragment_email_input

    // Emits on every edit, trimmed so that surrounding whitespace is not treated as input.
    override fun inputChanges(): Observable<EmailInputData> =
        primaryInputView
            .textChanges()
            .map { EmailInputData(it.trim()) }

    // Reads the field text at click time rather than reusing the last change event, so the
    // submitted value is the current trimmed text.
    override fun submitClicks(): Observable<EmailInputData> {
        return submitInputButton.clicks()
            .map {
                EmailInputData(
                    primaryInputView.text.trim()
                )
            }
    }

    // Matched by equality with the shared ErrorCode constant. Every other code falls back to the
    // generic error text helper.
    override fun showError(code: NetworkException) {
        if (code == ErrorCode.INVALID_LOGIN) {
            primaryInputView
                .setErrorMessage(LocaleUtils.getString(R.string.error_user_log_in_unknown_email))
        } else {
            primaryInputView
                .setErrorMessage(AppShowErrorHelper.getErrorText(code))
        }
    }

    // Clears any error still shown when the input screen is shown again.
    override fun showInputScreen() {
        primaryInputView.hideError()
    }
}
