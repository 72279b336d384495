/*
 * Passes phone, country code, full name and language, in that order, as PhoneFullNameLangParams to
 * signUpPhone and emits the string it returns.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.PhoneFullNameLangParams
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SignUpUseCase(
    schedulerProvider: RxDataSource,
    private val authRepository: PhoneCountryRepository
) : UseCase2<String, SignUpUseCase.SignUpParams>(
    observeScheduler = schedulerProvider.loadItems()
) {
    /**
     * Unlike the code-login use cases, this one stores no token or profile data; it only relays
     * the repository result.
     */
    override fun buildUseCaseObservable(params: SignUpParams): Observable<String> =
        authRepository.signUpPhone(PhoneFullNameLangParams(params.phone, params.countryCode, params.fullName, params.language))

    class SignUpParams(
        val phone: String,
        val countryCode: String,
        val fullName: String,
        val language: String
    )
}
