/*
 * Declares the phone sign-in roles: a model that signs in with a phone and a code, a view that
 * also exposes its country picker, and a presenter that accepts country changes.
 */
package aam.allabout.me.presentation.ui.fragments.auth.phone

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import all.me.core.ad.Country
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import io.reactivex.Observable

class PhoneAuthContract {
    interface Model {
        fun signIn(phone: String, code: String): Observable<String>
    }

    interface View : LoginInputContract.LoginInputView<PhoneInputData> {
        /**
         * Lets the presenter attach the separate phone widget presenter to this view's input.
         */
        fun getPhoneInputView(): PhoneViewContract.CountryPickerView
    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<View> {
        fun onPhoneCountryChanged(country: Country)
    }
}
