/*
 * Provides a ResendEmailCodeUseCase to Koin, resolving an RxDataSource and a
 * PhoneCountryRepository from the given scope. If either has no definition there, get throws and
 * invoke returns nothing.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ResendEmailCodeUseCaseFactory : Function2<Scope, DefinitionParameters, ResendEmailCodeUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ResendEmailCodeUseCase {
        val rxDataSource: RxDataSource = scope.get()
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        // Both dependencies go to the constructor in the order they were resolved.
        return ResendEmailCodeUseCase(rxDataSource, phoneCountryRepository)
    }
}
