/*
 * Shows the settings screen for entering a phone number, turning the phone widget's text and its
 * selected code into PhoneInputData for the base login-input flow that the presenter drives. Each
 * typed change and each debounced submit click builds a new PhoneInputData with the number
 * trimmed. Errors appear on the phone widget itself, and a country chosen through an activity
 * result goes on to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.verify

import all.me.core.ad.Country
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.app.ui.error.AppShowErrorHelper
import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import android.app.Activity
import android.content.Intent
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_phone_input.*
import kotlin.reflect.KClass

class PhoneInputFragment :
    BaseLoginInputFragment<PhoneInputContract.View, PhoneInputContract.Presenter, PhoneInputData>(),
    PhoneInputContract.View {

    override val presenterClass: KClass<PhoneInputContract.Presenter> = PhoneInputContract.Presenter::class

    override val titleResId: Int = R.string.settings_phone_prompt_add
    override val subtitleResId: Int = R.string.change_phone_description

    override val homeIconType: ToolbarHomeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT

    override fun getLayoutId(): Int = R.layout.fragment_phone_input

    override fun shouldShowBottomNavigation(): Boolean = false

    /**
     * The presenter attaches its phone widget presenter to this widget in attachView, so it must
     * be ready when the view attaches.
     */
    override fun getPhoneInput(): PhoneViewContract.CountryPickerView = primaryInputView

    /**
     * Each change of the phone text emits a new value that pairs the trimmed text with the
     * widget's code as read at that moment.
     */
    override fun inputChanges(): Observable<PhoneInputData> {
        return primaryInputView.observePhone()
            .map { PhoneInputData(it.trim(), primaryInputView.getCode()) }
    }

    /**
     * The phone and code are read from the widget only when a debounced click arrives, so the
     * submitted value matches the latest input.
     */
    override fun submitClicks(): Observable<PhoneInputData> = submitInputButton.debounceClicks()
        .map { PhoneInputData(primaryInputView.getPhone().trim(), primaryInputView.getCode()) }

    override fun showInputScreen() {
        primaryInputView.showHint()
    }

    override fun showError(code: NetworkException) {
        primaryInputView.showError(AppShowErrorHelper.getErrorText(code))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1000 with an OK result and non-null data is acted on, and every other
        // result is ignored here.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            // The picked Country is read from this extra key and forwarded unchanged.
            val phoneCountry = data.getParcelableExtra<Country>("extra.phone_country")
            presenter.setPhoneCountry(phoneCountry)
        }
    }
}
