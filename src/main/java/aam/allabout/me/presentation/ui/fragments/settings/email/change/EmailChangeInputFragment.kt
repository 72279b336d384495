/*
 * Fragment for entering a new email address, built on the shared login input screen. It supplies
 * the title, subtitle and back icon resources. It turns the input field's text changes and
 * debounced submit taps into EmailInputData streams for the presenter, and shows network errors
 * inline on the field.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.change

import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_email_input.*
import kotlin.reflect.KClass

class EmailChangeInputFragment :
    BaseLoginInputFragment<EmailChangeContract.EmailChangeView, EmailChangeContract.EmailChangePresenter, EmailInputData>(),
    EmailChangeContract.EmailChangeView {

    override val presenterClass: KClass<EmailChangeContract.EmailChangePresenter> =
        EmailChangeContract.EmailChangePresenter::class

    override val titleResId = R.string.settings_mail_prompt_new_address

    override val subtitleResId = R.string.change_email_description

    override val homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT

    /**
     * Trims each text change, so surrounding whitespace never reaches the presenter's input data.
     */
    override fun inputChanges(): Observable<EmailInputData> =
        primaryInputView.textChanges().map { EmailInputData(it.trim()) }

    /**
     * Reads the field's text at the moment of the tap rather than the last emitted change, and
     * trims it the same way.
     */
    override fun submitClicks(): Observable<EmailInputData> =
        submitInputButton.debounceClicks().map { EmailInputData(primaryInputView.text.trim()) }

    /**
     * Maps the network error to its display text and shows it under the field; showInputScreen
     * below clears it again.
     */
    override fun showError(code: NetworkException) {
        primaryInputView.setErrorMessage(AppShowErrorHelper.getErrorText(code))
    }

    override fun showInputScreen() {
        primaryInputView.hideError()
    }

    override fun shouldShowBottomNavigation(): Boolean? = false

    override fun getLayoutId() = R.layout.fragment_email_input

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
