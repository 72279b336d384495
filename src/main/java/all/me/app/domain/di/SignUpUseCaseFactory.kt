/*
 * Constructs a SignUpUseCase from the RxDataSource and PhoneCountryRepository available in the
 * Koin scope supplied at call time, yielding a separate instance on every invocation.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.SignUpUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SignUpUseCaseFactory : Function2<Scope, DefinitionParameters, SignUpUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignUpUseCase {
        // The explicit type annotation drives inference of get's reified type.
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return SignUpUseCase(rxDataSource, phoneCountryRepository)
    }
}
