/*
 * Runs phone sign-in and wires a nested phone-widget presenter to the view. Attaching the view
 * also attaches that widget presenter, with this presenter as its parent, and country changes from
 * the fragment are forwarded to it. A successful submit records the submitted country, then
 * navigates to phone verification with that country, the returned value and the input.
 */
package aam.allabout.me.presentation.ui.fragments.auth.phone

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData
import all.me.core.ad.Country
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import androidx.fragment.app.Fragment
import io.reactivex.Observable

class PhoneAuthPresenter(
    private val model: PhoneAuthContract.Model,
    private val mePhoneViewPresenter: PhoneViewContract.Presenter
) : LoginInputPresenter<PhoneAuthContract.View, PhoneInputData>(),
    PhoneAuthContract.Presenter,
    PhoneViewContract.ParentPresenter {

    /**
     * Set in doOnNext, which runs before the value is passed downstream, so it holds the submitted
     * country by the time the result is handled. It stays empty before any success.
     */
    private var country = ""

    override fun attachView(view: PhoneAuthContract.View) {
        super.attachView(view)
        // Runs after super.attachView, so the view, which the fragment getter below reads, is
        // already set when the widget presenter attaches.
        mePhoneViewPresenter.attach(view.getPhoneInputView(), this)
    }

    /**
     * Casts the attached view on each read, so it throws if there is no view or if the view is not
     * a Fragment.
     */
    override val fragment: Fragment get() = view as Fragment

    override fun onPhoneCountryChanged(phoneCountry: Country) {
        mePhoneViewPresenter.selectCountry(phoneCountry)
    }

    override fun submitRequest(data: PhoneInputData): Observable<String> {
        return model.signIn(data.login, data.country)
            .doOnNext { country = data.country }
    }

    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)
        getRouter().navigateTo(
            "tag_screen_sign_in_phone_verify",
            PhoneVerificationData(
                country,
                value,
                inputData
            )
        )
    }
}
