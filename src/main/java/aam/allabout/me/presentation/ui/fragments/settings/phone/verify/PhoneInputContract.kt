/*
 * Defines the phone input screen, whose view is a login-input view that produces PhoneInputData
 * and exposes its country-picker phone widget.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.verify

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import all.me.core.ad.Country
import all.me.core.ui.widgets.phoneview.PhoneViewContract

class PhoneInputContract {
    interface View: LoginInputContract.LoginInputView<PhoneInputData>{
        fun getPhoneInput(): PhoneViewContract.CountryPickerView
    }
    interface Presenter: all.me.core.ui.base.presenter.Presenter<View>{
        /**
         * Receives a country picked through an activity result and passes it on to the phone
         * widget presenter.
         */
        fun setPhoneCountry(phoneCountry: Country)
    }
}
