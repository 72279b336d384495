package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.SignInEmailUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Like CheckEmailUseCaseFactory, this resolves only PhoneCountryRepository; no RxDataSource
 * is passed to this use case.
 */
object SignInEmailUseCaseFactory : Function2<Scope, DefinitionParameters, SignInEmailUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignInEmailUseCase {
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return SignInEmailUseCase(phoneCountryRepository)
    }
}
