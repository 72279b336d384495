/*
 * Creates a VerifyEmailCodeUseCase by looking up an RxDataSource and a PhoneCountryRepository in
 * the calling Koin scope and passing them in constructor order.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.VerifyEmailCodeUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VerifyEmailCodeUseCaseFactory : Function2<Scope, DefinitionParameters, VerifyEmailCodeUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): VerifyEmailCodeUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        // A new use case is built per call; nothing is cached in this stateless object.
        return VerifyEmailCodeUseCase(rxDataSource, phoneCountryRepository)
    }
}
