/*
 * Phone sign-in screen. It hands its phone widget to the presenter, builds trimmed PhoneInputData
 * from the widget's number and code on each change or submit click, and shows errors on the
 * widget. A FORBIDDEN result appears in place as an unknown-number message, because onError
 * intercepts it before the base handling. A country picked on another screen comes back through
 * onActivityResult and is passed to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.auth.phone

import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.locale.LocaleUtils
import all.me.core.ad.Country
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_phone_input.*

class PhoneInputFragment :
    BaseLoginInputFragment<PhoneAuthContract.View, PhoneAuthContract.Presenter, PhoneInputData>(),
    PhoneAuthContract.View {

    override val presenterClass = PhoneAuthContract.Presenter::class
    // Returns the same widget that supplies the input, so the phone widget presenter drives the
    // field the user types into.
    override fun getPhoneInputView(): PhoneViewContract.CountryPickerView {
        return primaryInputView
    }

    override val titleResId: Int = R.string.action_sign_in
    override val subtitleResId: Int = R.string.login_phone_subtitle
    override val homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT
    override fun getLayoutId(): Int = R.layout.fragment_phone_input

    // Only the phone number is taken from the event; the code is read from the widget when the
    // event arrives, so only number edits trigger an emission.
    override fun inputChanges(): Observable<PhoneInputData> {
        return primaryInputView
            .observePhone()
            .map { PhoneInputData(it.trim(), primaryInputView.getCode()) }
    }

    // The number and the code are both read from the widget at click time.
    override fun submitClicks(): Observable<PhoneInputData> {
        return submitInputButton.clicks()
            .map {
                PhoneInputData(primaryInputView.getPhone().trim(), primaryInputView.getCode())
            }
    }

    // Restores the widget's hint when the input screen is shown again.
    override fun showInputScreen() {
        primaryInputView.showHint()
    }

    // FORBIDDEN is matched by equality with the shared constant. Every other code uses the generic
    // error text.
    override fun showError(code: NetworkException) {
        val phoneView = primaryInputView
        if (code == ErrorCode.FORBIDDEN) {
            phoneView.showError(LocaleUtils.getString(R.string.error_user_log_in_unknown_number))
        } else {
            phoneView.showError(AppShowErrorHelper.getErrorText(code))
        }
    }

    // Keeps FORBIDDEN on this screen as an inline error. Every other error goes to the base
    // fragment's handling.
    override fun onError(errorCode: NetworkException) {
        if (errorCode == ErrorCode.FORBIDDEN) {
            showError(errorCode)
        } else {
            super.onError(errorCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored, and super is not called.
        when (requestCode) {
            // country chosen on the country search screen
            1000 -> {
                // A cancelled result or missing data leaves the selected country unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The key must match the one under which the country search screen stores its
                    // result.
                    val phoneCountry: Country = data.getParcelableExtra("extra.phone_country")
                    presenter.onPhoneCountryChanged(phoneCountry)
                }
            }
        }
    }
}
