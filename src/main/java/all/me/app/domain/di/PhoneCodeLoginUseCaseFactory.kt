/*
 * Produces a PhoneCodeLoginUseCase for Koin by resolving an RxDataSource and a
 * PhoneCountryRepository from the scope given to invoke, then constructing a new instance from
 * them.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.PhoneCodeLoginUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As an object, one shared instance serves as the factory; it keeps no state, so separate calls
 * differ only in the scope they read.
 */
object PhoneCodeLoginUseCaseFactory : Function2<Scope, DefinitionParameters, PhoneCodeLoginUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): PhoneCodeLoginUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return PhoneCodeLoginUseCase(rxDataSource, phoneCountryRepository)
    }
}
