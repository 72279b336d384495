/*
 * Resolves an RxDataSource and a PhoneCountryRepository from the Koin scope and combines them into
 * a new TokenAuthUseCase each time Koin calls this factory.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.TokenAuthUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TokenAuthUseCaseFactory : Function2<Scope, DefinitionParameters, TokenAuthUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): TokenAuthUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        // The data source is passed first and the repository second, matching the resolution order
        // above.
        return TokenAuthUseCase(rxDataSource, phoneCountryRepository)
    }
}
