/*
 * Collects the new phone number for a phone change. The phone widget supplies the trimmed number
 * and the chosen country code for both live input and debounced submit clicks, and the base
 * login-input fragment feeds these to the presenter. A country picked through the activity result
 * is passed on to the presenter. Every view lookup uses view!!, so these methods only work while
 * the fragment's view exists.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.change

import aam.allabout.me.presentation.ui.fragments.login_input.BaseLoginInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.ad.Country
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.phoneview.MePhoneView
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import app.allabout.me.R
import io.reactivex.Observable

class PhoneInputFragment : BaseLoginInputFragment<PhoneUpdateContract.PhoneUpdateView, PhoneUpdateContract.PhoneUpdatePresenter, PhoneInputData>(), PhoneUpdateContract.PhoneUpdateView {

    override val presenterClass = PhoneUpdateContract.PhoneUpdatePresenter::class
    override val titleResId: Int = R.string.settings_phone_prompt_new
    override val subtitleResId: Int = R.string.change_phone_description
    override val homeIconType: ToolbarHomeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT
    override fun getLayoutId(): Int = R.layout.fragment_phone_input
    /**
     * Handed to the presenter in attachView so the phone widget's own presenter can drive the
     * country picker.
     */
    override fun getPrimaryInputView(): PhoneViewContract.CountryPickerView = view!!.findViewById<MePhoneView>(R.id.primaryInputView)!!

    /**
     * Each text change yields the trimmed number with the code read at that moment; for example,
     * typing " 555 " emits data holding "555".
     */
    override fun inputChanges(): Observable<PhoneInputData> =
            view!!.findViewById<MePhoneView>(R.id.primaryInputView)!!.observePhone().map { PhoneInputData(it.trim(), view!!.findViewById<MePhoneView>(R.id.primaryInputView)!!.getCode()) }

    override fun submitClicks(): Observable<PhoneInputData> =
            view!!.findViewById<MeButtonOld>(R.id.submitInputButton)!!.debounceClicks().map { PhoneInputData(view!!.findViewById<MePhoneView>(R.id.primaryInputView)!!.getPhone().trim(), view!!.findViewById<MePhoneView>(R.id.primaryInputView)!!.getCode()) }

    /**
     * Shows the network error's text, as resolved by AppShowErrorHelper, on the phone widget.
     */
    override fun showError(code: NetworkException) = view!!.findViewById<MePhoneView>(R.id.primaryInputView)!!.showError(AppShowErrorHelper.getErrorText(code))

    override fun showInputScreen() {
        view!!.findViewById<MePhoneView>(R.id.primaryInputView)!!.showHint()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the country picker
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra<Country>("extra.phone_country")
                    .also { presenter.setPhoneCountry(it) }
        }
    }

    override fun shouldShowBottomNavigation() = false
}
