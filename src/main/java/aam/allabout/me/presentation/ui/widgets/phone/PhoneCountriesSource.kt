/*
 * Adapts two use cases to the phone view's country model. One use case loads or observes the
 * country list, and the other one's Boolean result serves as the sync call; each is invoked with
 * Unit.
 */
package aam.allabout.me.presentation.ui.widgets.phone

import all.me.app.domain.usecase.auth.GetAuthStatusUseCase
import all.me.app.domain.usecase.auth.PhoneCountriesUseCase
import all.me.core.ad.Country
import all.me.core.ui.widgets.phoneview.PhoneViewContract

import io.reactivex.Observable

class PhoneCountriesSource(
    private val syncPhoneCountriesUseCase: GetAuthStatusUseCase,
    private val loadPhoneCountriesUseCase: PhoneCountriesUseCase
) : PhoneViewContract.PhoneCountryModel {

    override fun getPhoneCountries(): Observable<List<Country>> {
        return loadPhoneCountriesUseCase.execute(Unit) as Observable<List<Country>>
    }

    override fun syncPhoneCountries(): Observable<Boolean> {
        return syncPhoneCountriesUseCase.execute(Unit)
    }

    override fun getLoadTransformer(): Observable<List<Country>> {
        return loadPhoneCountriesUseCase.observe(Unit) as Observable<List<Country>>
    }
}
