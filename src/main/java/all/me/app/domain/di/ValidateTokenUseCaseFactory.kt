/*
 * Hands Koin a ValidateTokenUseCase built from an RxDataSource and a PhoneCountryRepository. Both
 * are fetched from the scope passed to invoke, in the same two-step order as
 * TokenAuthUseCaseFactory.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.ValidateTokenUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ValidateTokenUseCaseFactory : Function2<Scope, DefinitionParameters, ValidateTokenUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ValidateTokenUseCase {
        // The annotated type supplies the reified argument that get needs.
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return ValidateTokenUseCase(rxDataSource, phoneCountryRepository)
    }
}
