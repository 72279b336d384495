/*
 * Declares the contract for choosing a phone country: the model emits the country list, the view
 * emits search text as a stream, and the presenter holds the selected country.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries

import all.me.core.ad.Country
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface CountriesContract {

    interface CountriesModel {

        fun loadPhoneCountries(): Observable<MutableList<Country>>
    }

    interface CountriesView : ListView {

        fun searchTextChanges(): Observable<String>
    }

    interface CountriesPresenter : ListPresenter<CountriesView> {

        var selectedPhoneCountry: Country
    }
}
