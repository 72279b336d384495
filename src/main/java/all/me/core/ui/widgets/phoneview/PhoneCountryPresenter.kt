/*
 * Drives the country part of the phone widget. attach links the view's country clicks to a router
 * screen, loads the country list to pick a default, and starts a sync whose result is only logged.
 * Each of these subscriptions is handed to the parent presenter. selectedCountry is the one piece
 * of state shared by loading, clicks and selectCountry. detach clears the view and parent, so
 * later callbacks skip the view.
 */
package all.me.core.ui.widgets.phoneview

import all.me.core.ad.Country
import all.me.core.domain.RxDataSource
import all.me.core.navigation.ScreenRouter
import all.me.core.ui.widgets.phoneview.PhoneViewContract.CountryPickerView
import all.me.core.utils.CountryUtils
import com.orhanobut.logger.Logger

/**
 * Presenter with [MePhoneView] logic
 */
class PhoneCountryPresenter(
    private val router: ScreenRouter,
    private val schedulerProvider: RxDataSource,
    private val model: PhoneViewContract.PhoneCountryModel
) : PhoneViewContract.Presenter {

    private var view: CountryPickerView? = null
    private var parentPresenter: PhoneViewContract.ParentPresenter? = null
    private var selectedCountry: Country? = null

    override fun attach(view: CountryPickerView, parentPresenter: PhoneViewContract.ParentPresenter) {
        this.view = view
        this.parentPresenter = parentPresenter

        val countryClickObservable = view.countryClickObservable
        parentPresenter.addDisposable(
                countryClickObservable.subscribe(
                        { onCountryClickNext(it) },
                        { onCountryClickError(it) }))

        // If the list stream fails, emission continues from the model's fallback observable.
        // Results are then delivered on the loadItems scheduler.
        val phoneCountries = model.getPhoneCountries()
                .onErrorResumeNext(model.getLoadTransformer())
                .observeOn(schedulerProvider.loadItems())
        parentPresenter.addDisposable(
                phoneCountries.subscribe(
                        { onLoadPhoneCountriesNext(it) },
                        { onLoadPhoneCountriesError(it) }))

        parentPresenter.addDisposable(
                model.syncPhoneCountries().subscribe(
                        { onSyncPhoneCountriesNext(it) },
                        { onSyncPhoneCountriesError(it) }))
    }

    override fun detach() {
        view = null
        parentPresenter = null
    }

    private fun onLoadPhoneCountriesNext(list: List<Country>) {
        Logger.d("MePhoneViewPresenter.onLoadPhoneCountriesNext countries=${list.size}")

        val currentCountryName = CountryUtils.getCurrentCountryName()
        // An existing choice wins; otherwise the country whose name equals the current one
        // ignoring case is used; otherwise the first country is used. For names [A, B] with
        // current "b", B is picked. An empty list with no earlier choice leaves it null and shows
        // nothing.
        selectedCountry = selectedCountry
                ?: list.firstOrNull { it.name.equals(currentCountryName, true) }
                ?: list.firstOrNull()
        selectedCountry?.let { view?.showCountry(it) }
    }

    private fun onLoadPhoneCountriesError(t: Throwable) {
        Logger.e(t, "MePhoneViewPresenter.onLoadPhoneCountriesError")
    }

    private fun onSyncPhoneCountriesNext(result: Boolean) {
        Logger.d("MePhoneViewPresenter.onSyncPhoneCountriesNext result=$result")
    }

    private fun onSyncPhoneCountriesError(t: Throwable) {
        Logger.e(t, "MePhoneViewPresenter.onSyncPhoneCountriesError")
    }

    private fun onCountryClickNext(unit: Unit) {
        Logger.d("MePhoneViewPresenter.onCountryClickNext")
        // Passes the parent's fragment and the current selection to the screen registered under
        // this tag; either value can be null.
        router.openScreen("tag_screen_phone_countries", Pair(parentPresenter?.fragment,
                selectedCountry))
    }

    private fun onCountryClickError(t: Throwable) {
        Logger.e(t, "MePhoneViewPresenter.onCountryClickError")
    }

    /**
     * Updates the state even when detached; the view is refreshed only while attached.
     */
    override fun selectCountry(country: Country) {
        selectedCountry = country
        view?.showCountry(country)
    }
}
