/*
 * Registers an account by email. The three caller fields are packed into a SignUpRequest and
 * passed to the repository's signUpEmail, whose String stream becomes the result, observed on the
 * loadItems() scheduler.
 */
package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.net.model.auth.SignUpRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class RegisterUseCase constructor(
	schedulerProvider: RxDataSource,
	private val authRepository: PhoneCountryRepository
) : UseCase2<String, RegisterUseCase.RegisterParams>(
	observeScheduler = schedulerProvider.loadItems()
) {

	class RegisterParams(val email: String, val fullName: String, val language: String)

	override fun buildUseCaseObservable(params: RegisterParams): Observable<String> {
		/**
		 * Values go to SignUpRequest by position, so they must stay in email, full name, language
		 * order.
		 */
		val signUpRequest = SignUpRequest(params.email, params.fullName, params.language)
		return authRepository.signUpEmail(signUpRequest)
	}
}
