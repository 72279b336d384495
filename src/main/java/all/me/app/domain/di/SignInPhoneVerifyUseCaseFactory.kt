/*
 * Implements Function2, so the object can be handed to Koin as a definition; invoke ignores the
 * definition parameters and resolves both dependencies from the given scope without a qualifier.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.SignInPhoneVerifyUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds SignInPhoneVerifyUseCase with the same dependencies as VerifyPhoneCodeUseCaseFactory; a
 * new instance is created per invocation.
 */
object SignInPhoneVerifyUseCaseFactory : Function2<Scope, DefinitionParameters, SignInPhoneVerifyUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignInPhoneVerifyUseCase {
        // A missing RxDataSource binding throws here, before PhoneCountryRepository is looked up.
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return SignInPhoneVerifyUseCase(rxDataSource, phoneCountryRepository)
    }
}
