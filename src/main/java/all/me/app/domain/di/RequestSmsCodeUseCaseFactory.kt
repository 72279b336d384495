/*
 * Creates a RequestSmsCodeUseCase on demand, fetching an RxDataSource and a PhoneCountryRepository
 * from the Koin scope handed to invoke and passing both straight to the constructor.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.RequestSmsCodeUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Its Function2 shape matches a Koin definition taking a scope and parameters, so the object
 * itself can be registered as one.
 */
object RequestSmsCodeUseCaseFactory : Function2<Scope, DefinitionParameters, RequestSmsCodeUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): RequestSmsCodeUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return RequestSmsCodeUseCase(rxDataSource, phoneCountryRepository)
    }
}
