/*
 * Supplies Koin with a VerifyPhoneCodeUseCase, resolving an RxDataSource and a
 * PhoneCountryRepository from the given scope and constructing a fresh instance from them on each
 * call.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.VerifyPhoneCodeUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VerifyPhoneCodeUseCaseFactory : Function2<Scope, DefinitionParameters, VerifyPhoneCodeUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): VerifyPhoneCodeUseCase {
        // The declared type lets Kotlin infer which definition get should resolve.
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return VerifyPhoneCodeUseCase(rxDataSource, phoneCountryRepository)
    }
}
