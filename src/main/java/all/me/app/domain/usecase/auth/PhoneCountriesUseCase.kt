/*
 * Supplies the phone-dialling countries as mutable lists of Country, mapping repository records
 * through PhoneCountryMapper. The UseCase3 base gets two builders that are mapped the same way:
 * one reads the repository's cached countries and one observes its phone-country stream.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.mapper.PhoneCountryMapper
import all.me.core.ad.Country
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class PhoneCountriesUseCase(schedulerProvider: RxDataSource,
                            private val authRepository: PhoneCountryRepository
) : UseCase3<MutableList<Country>, Unit, Unit>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: Unit): Observable<MutableList<Country>> {
        return authRepository.observeCachedPhoneCountries()
                .map { PhoneCountryMapper.toModels(it) }
                .map { it.toMutableList() }
    }

    override fun buildRegisterObservable(params: Unit): Observable<MutableList<Country>> {
        return authRepository.observePhoneCountries()
                .map { PhoneCountryMapper.toModels(it) }
                .map { it.toMutableList() }
    }
}
