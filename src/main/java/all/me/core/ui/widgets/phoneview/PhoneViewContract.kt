package all.me.core.ui.widgets.phoneview

import all.me.core.ad.Country
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface PhoneViewContract {

    /**
     * Every subscription made in attach() is handed to addDisposable, so the parent is the only holder
     * of those disposables.
     */
    interface ParentPresenter {
        val fragment: Fragment
        fun addDisposable(disposable: Disposable)
    }

    interface Presenter {
        fun attach(view: CountryPickerView, parentPresenter: ParentPresenter)
        fun detach()
        fun selectCountry(country: Country)
    }

    interface PhoneCountryModel {
        fun getPhoneCountries(): Observable<List<Country>>
        fun syncPhoneCountries(): Observable<Boolean>
        /**
         * Fallback source, used only after getPhoneCountries() fails.
         */
        fun getLoadTransformer(): Observable<List<Country>>
    }


    interface CountryPickerView {
        /**
         * Emits once per tap on the country area.
         */
        val countryClickObservable : Observable<Unit>
        fun showCountry(country: Country)
    }
}
