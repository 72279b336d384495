/*
 * Starts a phone-number change by sending the country and phone to the repository's phoneUpdate
 * call as CountryPhoneParams. The String it emits passes through unchanged, observed on the
 * scheduler returned by schedulerProvider.loadItems.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.CountryPhoneParams
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RequestPhoneCodeUseCase(schedulerProvider: RxDataSource,
                              private val authRepository: PhoneCountryRepository
) : UseCase2<String, RequestPhoneCodeUseCase.PhoneCodeParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: PhoneCodeParams): Observable<String> {
        return authRepository.phoneUpdate(CountryPhoneParams(params.country, params.phone))
    }

    /**
     * Both values go unchanged into CountryPhoneParams; no check or formatting happens here.
     */
    class PhoneCodeParams(val country: String, val phone: String)
}
