/*
 * Requests an SMS code for the entered phone number and then opens the verify screen. A submit
 * sends the country, the number and the current language code to RequestSmsCodeUseCase, and the
 * country is stored only when that request emits. onSubmitSuccess then passes the stored country,
 * the emitted string and the input data to the verify screen. The phone widget presenter is
 * attached with this presenter as its parent whenever a view attaches.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.verify

import all.me.app.domain.usecase.auth.RequestSmsCodeUseCase
import all.me.core.ad.Country
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData
import androidx.fragment.app.Fragment
import io.reactivex.Observable

class PhoneInputPresenter(
    private val phoneConfirmUseCase: RequestSmsCodeUseCase,
    private val mePhoneViewPresenter: PhoneViewContract.Presenter
) : LoginInputPresenter<PhoneInputContract.View, PhoneInputData>(),
    PhoneInputContract.Presenter, PhoneViewContract.ParentPresenter {

    /**
     * The attached view must be a Fragment, or this cast throws.
     */
    override val fragment: Fragment
        get() = view as Fragment

    /**
     * Stays empty until a submit request emits, and is read by onSubmitSuccess.
     */
    private var country = ""

    override fun attachView(view: PhoneInputContract.View) {
        super.attachView(view)
        mePhoneViewPresenter.attach(view.getPhoneInput(), this)
    }

    override fun submitRequest(data: PhoneInputData): Observable<String> =
        phoneConfirmUseCase.execute(
            RequestSmsCodeUseCase.SmsCodeParams(data.country, data.value, LocaleUtils2.currentLanguageCode))
            .doOnNext {
                country = data.country
            }

    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)
        // The base handler runs first, then navigation uses the country stored by submitRequest.
        router.navigateTo(
            "tag_screen_settings_phone_add_verify",
            PhoneVerificationData(country, value, inputData)
        )
    }

    override fun setPhoneCountry(phoneCountry: Country) {
        mePhoneViewPresenter.selectCountry(phoneCountry)
    }
}
