/*
 * Declares the contract for entering a new phone. The presenter can receive a picked country, and
 * the view exposes its country picker widget on top of the generic login-input view.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.change

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import all.me.core.ad.Country
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.phoneview.PhoneViewContract

class PhoneUpdateContract {

    interface PhoneUpdatePresenter : Presenter<PhoneUpdateView> {
        fun setPhoneCountry(country: Country)
    }

    interface PhoneUpdateView : LoginInputContract.LoginInputView<PhoneInputData> {
        fun getPrimaryInputView(): PhoneViewContract.CountryPickerView
    }
}
