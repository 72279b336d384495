/*
 * Builds a PhoneCountriesUseCase from the RxDataSource and PhoneCountryRepository found in the
 * calling Koin scope. Lookup happens inside invoke, so nothing is resolved until Koin asks for the
 * use case.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.PhoneCountriesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PhoneCountriesUseCaseFactory : Function2<Scope, DefinitionParameters, PhoneCountriesUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): PhoneCountriesUseCase {
        // Without the declared type, get would have no type argument to resolve.
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return PhoneCountriesUseCase(rxDataSource, phoneCountryRepository)
    }
}
