/*
 * Add-email screen built on BaseLoginInputFragment. It turns the text field into a stream of
 * EmailInputData for live checks, and turns debounced submit clicks into the value to send.
 * Network errors are shown inline under the field and are cleared when the input screen is shown
 * again.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.add

import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import kotlinx.android.synthetic.main.fragment_email_input.*

class EmailInputFragment :
    BaseLoginInputFragment<EmailInputContract.View, EmailInputContract.Presenter, EmailInputData>(),
    EmailInputContract.View {
    // The presenter is looked up by the contract interface, not by a concrete class.
    override val presenterClass = EmailInputContract.Presenter::class
    override val titleResId: Int = R.string.settings_mail_prompt_add_address
    override val subtitleResId: Int = R.string.change_email_description
    override val homeIconType: ToolbarHomeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT

    override fun getLayoutId() = R.layout.fragment_email_input

    override fun inputChanges() =
        primaryInputView.textChanges().map { text -> EmailInputData(text.trim()) }

    // Reads the field at click time instead of reusing the last text change, so the submitted
    // value matches what is on screen.
    override fun submitClicks() = submitInputButton.debounceClicks().map {
        EmailInputData(primaryInputView.text.trim())
    }

    override fun showError(code: NetworkException) {
        primaryInputView.setErrorMessage(AppShowErrorHelper.getErrorText(code))
    }

    override fun showInputScreen() {
        primaryInputView.hideError()
    }

    override fun shouldShowBottomNavigation(): Boolean
        = false
}
