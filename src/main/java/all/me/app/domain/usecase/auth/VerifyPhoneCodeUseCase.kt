/*
 * Verifies the code for a phone-number update with phoneUpdateVerify and emits the repository's
 * String result unchanged.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.CountryPhoneCodeBody
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class VerifyPhoneCodeUseCase(schedulerProvider: RxDataSource,
                             private val authRepository: PhoneCountryRepository
) : UseCase2<String, VerifyPhoneCodeUseCase.VerifyPhoneCodeParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: VerifyPhoneCodeParams): Observable<String> {
        // Unlike PhoneUpdateUseCase and PhoneVerificationUseCase, nothing here re-syncs the user
        // afterwards; callers receive only the repository's String.
        return authRepository.phoneUpdateVerify(CountryPhoneCodeBody(params.country, params.phone, params.code))
    }

    class VerifyPhoneCodeParams(val country: String, val phone: String, val code: String)
}
