/*
 * Supplies the phone country list by running the injected use case with no input. The presenter
 * then sorts and filters each list it emits.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries

import all.me.app.domain.usecase.auth.PhoneCountriesUseCase
import all.me.core.ad.Country
import io.reactivex.Observable

class CountriesModelImpl(private val loadPhoneCountriesUseCase: PhoneCountriesUseCase) : CountriesContract.CountriesModel {

	override fun loadPhoneCountries(): Observable<MutableList<Country>> {
		return loadPhoneCountriesUseCase.execute(Unit)
	}
}
