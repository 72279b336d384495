/*
 * Presenter for phone sign-up, layered on the generic login-input presenter. On attach it binds
 * the phone widget's own presenter to the view's picker, with itself as parent, and releases it on
 * detach. Submitted data goes through the model. Each emission records the full name and country.
 * On success it navigates to phone verification with those values, the returned string and the
 * base class's inputData.
 */
package allabout.me.presentation.ui.fragments.auth.signup.phone

import aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify.PhoneVerifyParams
import all.me.core.ad.Country
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import androidx.fragment.app.Fragment
import io.reactivex.Observable

class SignUpPhonePresenterImpl(private val phoneViewPresenter: PhoneViewContract.Presenter,
                               private val model: SignUpPhoneContract.SignUpPhoneModel)
    : aam.allabout.me.presentation.ui.fragments.login_input.LoginInputPresenter<SignUpPhoneContract.SignUpPhoneView, SignUpPhoneData>(),
        SignUpPhoneContract.SignUpPhonePresenter,
        PhoneViewContract.ParentPresenter {

    /**
     * Empty until the first successful emission. They carry values from submitRequest into
     * onSubmitSuccess.
     */
    private var countryCode = ""
    private var fullName = ""

    override val fragment: Fragment
        get() = view as Fragment

    override fun attachView(view: SignUpPhoneContract.SignUpPhoneView) {
        super.attachView(view)
        phoneViewPresenter.attach(view.getPhoneView(), this)
    }

    override fun detachView() {
        super.detachView()
        phoneViewPresenter.detach()
    }

    /**
     * The values are saved only when the model emits, so a failed request leaves the earlier
     * values in place.
     */
    override fun submitRequest(data: SignUpPhoneData): Observable<String> {
        return model.signUp(data.login, data.country, data.getFullName())
                .doOnNext { fullName = data.getFullName() }
                .doOnNext { countryCode = data.country }
    }

    override fun onSubmitSuccess(value: String) {
        super.onSubmitSuccess(value)
        // The model's result becomes the second field of PhoneVerifyParams.
        val params = PhoneVerifyParams(countryCode, value, inputData, fullName)
        getRouter().navigateTo("tag_screen_sign_up_phone_verify", params)
    }

    override fun selectCountry(phoneCountry: Country) {
        phoneViewPresenter.selectCountry(phoneCountry)
    }

    /**
     * Terms and privacy open the same screen tag and differ only in the integer argument.
     */
    override fun navigateToTerms() {
        router.navigateTo("tag_fragment_terms", 2)
    }

    override fun navigateToPrivacy() {
        router.navigateTo("tag_fragment_terms", 1)
    }
}
