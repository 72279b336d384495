/*
 * Starts a phone sign-in. The phone, code and language are copied into PhoneCountryLangParams and
 * passed to the repository's signInPhone, and its String stream is returned as the use case
 * result, observed on the loadItems() scheduler.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.PhoneCountryLangParams
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SignInUseCase constructor(
	schedulerProvider: RxDataSource,
	private val authRepository: PhoneCountryRepository
) :
	UseCase2<String, SignInUseCase.SignInParams>(observeScheduler = schedulerProvider.loadItems()) {

	/**
	 * Open so that Params can subclass it; buildUseCaseObservable accepts either type.
	 */
	open class SignInParams(val phone: String, val code: String, val language: String)
	/**
	 * Adds no members; it only forwards all three values to SignInParams.
	 */
	class Params(phone: String, code: String, language: String) : SignInParams(phone, code, language)

	override fun buildUseCaseObservable(params: SignInParams): Observable<String> {
		/**
		 * Fields are passed by position in phone, code, language order.
		 */
		val phoneLangParams = PhoneCountryLangParams(params.phone, params.code, params.language)
		return authRepository.signInPhone(phoneLangParams)
	}
}
