/*
 * Declares the three roles of the phone sign-up screen. The view supplies typed input as
 * SignUpPhoneData and exposes its country-picker phone widget. The presenter handles terms,
 * privacy and country-selection requests, and the model performs the sign-up call.
 */
package allabout.me.presentation.ui.fragments.auth.signup.phone

import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import io.reactivex.Observable

interface SignUpPhoneContract {
    interface SignUpPhoneView : aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract.LoginInputView<SignUpPhoneData> {

        fun getPhoneView(): PhoneViewContract.CountryPickerView
    }

    interface SignUpPhonePresenter : Presenter<SignUpPhoneView> {

        fun navigateToTerms()

        fun navigateToPrivacy()

        fun selectCountry(country: all.me.core.ad.Country)
    }

    interface SignUpPhoneModel {

        /**
         * The single emitted String is what the presenter forwards to the verification screen.
         */
        fun signUp(phone: String, countryCode: String, fullName: String): Observable<String>
    }
}
