/*
 * Android fragment for the phone sign-up step, built on the shared login-input base. It turns the
 * phone widget and the name field into SignUpPhoneData streams, both while typing and on submit,
 * for the presenter to validate and send. It routes errors to the matching field. Country picks
 * come back through onActivityResult and go to the presenter, which updates the phone widget.
 */
package allabout.me.presentation.ui.fragments.auth.signup.phone

import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhoneContract.SignUpPhonePresenter
import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.ad.Country
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.fragment_sign_up_phone.*
import kotlin.reflect.KClass

class SignUpPhoneFragment : BaseLoginInputFragment<SignUpPhoneContract.SignUpPhoneView, SignUpPhoneContract.SignUpPhonePresenter, SignUpPhoneData>(), SignUpPhoneContract.SignUpPhoneView {
    override val presenterClass: KClass<SignUpPhonePresenter> get() {
        return SignUpPhonePresenter::class
    }

    override val titleResId: Int
        get() = R.string.title_activity_register

    override val subtitleResId: Int
        get() = R.string.signup_phone_subtitle

    override fun getLayoutId(): Int {
        return R.layout.fragment_sign_up_phone
    }

    override val homeIconType: ToolbarHomeIconType
        get() = ToolbarHomeIconType.ICON_CLOSE_DEFAULT

    override fun getPhoneView(): PhoneViewContract.CountryPickerView {
        return phoneView
    }

    /**
     * combineLatest emits nothing until both the phone widget and the name field have emitted at
     * least once. After that, each change in either one builds a new snapshot. The phone is
     * trimmed here but the name is not.
     */
    override fun inputChanges(): Observable<SignUpPhoneData> {
        return Observable.combineLatest(
                phoneView.observePhone(),
                primaryInputView.textChanges(),
                BiFunction<String, String, SignUpPhoneData> { phone, fullName ->
                    SignUpPhoneData(phone.trim(), phoneView.getCode(), fullName)
                })
    }

    /**
     * Reads the current widget values at click time rather than reusing the last inputChanges
     * value. Here the name is trimmed and the phone is not.
     */
    override fun submitClicks(): Observable<SignUpPhoneData> {
        return ViewClicks.clicks(submitInputButton).map {
            SignUpPhoneData(phoneView.getPhone(),
                    phoneView.getCode(), primaryInputView.text.trim())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first callback opens the terms screen and the second opens the privacy screen, both
        // through the presenter.
        setupPolicyLinks(policyView, presenter::navigateToTerms, presenter::navigateToPrivacy)
    }

    /**
     * Only the full-name error is shown under the name field. Every other code is shown on the
     * phone widget.
     */
    override fun showError(code: NetworkException) {
        if (code == ErrorCode.INVALID_FULL_NAME) {
            primaryInputView.setErrorMessage(AppShowErrorHelper.getErrorText(code))
        } else {
            phoneView.showError(AppShowErrorHelper.getErrorText(code))
        }
    }

    /**
     * Resets both inputs: it clears the name field's error and puts the phone widget back to its
     * hint.
     */
    override fun showInputScreen() {
        primaryInputView.hideError()
        phoneView.showHint()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only results for request code 1000 that carry data are handled. The country must come
        // back under the "extra.phone_country" key, and anything else is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && intent != null) {
            val phoneCountry = intent.getParcelableExtra<Country>("extra.phone_country")
            presenter.selectCountry(phoneCountry)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
