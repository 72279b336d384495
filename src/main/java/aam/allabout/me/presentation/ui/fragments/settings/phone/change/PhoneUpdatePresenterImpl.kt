/*
 * Sends the new phone number and country to request a verification code, then navigates to the
 * code screen with that data. It also owns the phone widget's presenter, attaching it to the
 * view's country picker with itself as parent and detaching it together with the view.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.change

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData
import all.me.app.domain.usecase.auth.RequestPhoneCodeUseCase
import all.me.core.ad.Country
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import androidx.fragment.app.Fragment

class PhoneUpdatePresenterImpl(private val phoneUpdateUseCase: RequestPhoneCodeUseCase,
                               private val mePhoneViewPresenter: PhoneViewContract.Presenter) : LoginInputPresenter<PhoneUpdateContract.PhoneUpdateView, PhoneInputData>(),
        PhoneUpdateContract.PhoneUpdatePresenter,
        PhoneViewContract.ParentPresenter {

    /**
     * Throws if no view is attached or the attached view is not a Fragment.
     */
    override val fragment: Fragment get() = view as Fragment

    override fun attachView(view: PhoneUpdateContract.PhoneUpdateView) {
        super.attachView(view)
        mePhoneViewPresenter.attach(view.getPrimaryInputView(), this)
    }

    override fun detachView() {
        super.detachView()
        mePhoneViewPresenter.detach()
    }

    override fun submitRequest(data: PhoneInputData) =
            phoneUpdateUseCase.execute(RequestPhoneCodeUseCase.PhoneCodeParams(data.country, data.value))
                    .doOnNext { country = data.country }

    /**
     * Stays empty until a submit request emits.
     */
    private var country = ""

    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)
        router.navigateTo("tag_screen_settings_phone_change_verify", PhoneVerificationData(country, value, inputData))
    }

    override fun setPhoneCountry(phoneCountry: Country) = mePhoneViewPresenter.selectCountry(phoneCountry)
}
