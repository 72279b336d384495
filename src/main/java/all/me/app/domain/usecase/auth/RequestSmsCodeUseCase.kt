/*
 * Asks the repository to send a confirmation SMS for a phone number through phoneConfirm. It
 * passes country, phone and language as CountryPhoneLangParams and forwards the emitted String
 * unchanged.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.CountryPhoneLangParams
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RequestSmsCodeUseCase(schedulerProvider: RxDataSource,
                            private val authRepository: PhoneCountryRepository
) : UseCase2<String, RequestSmsCodeUseCase.SmsCodeParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: SmsCodeParams): Observable<String> {
        return authRepository.phoneConfirm(CountryPhoneLangParams(params.country, params.phone, params.language))
    }

    /**
     * language travels with the request alongside country and phone; this class never reads it.
     */
    class SmsCodeParams(val country: String, val phone: String, val language: String)
}
