package all.me.app.domain.usecase.auth

import all.me.app.data.repository.phonecountry.PhoneCountryRepository

/**
 * The email sign-in screen's request for a code: the same request as SignInEmailUseCase.
 */
class SignInWithEmailUseCase(repository: PhoneCountryRepository) : SignInEmailUseCase(repository) {

    class Params(email: String, language: String) : EmailCodeParams(email, language)
}
