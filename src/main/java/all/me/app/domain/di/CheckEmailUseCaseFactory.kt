/*
 * Builds a CheckEmailUseCase when Koin invokes this object as a definition. It resolves only a
 * PhoneCountryRepository from the calling scope, and unlike most sibling factories it fetches no
 * RxDataSource.
 */
package all.me.app.domain.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.domain.usecase.auth.CheckEmailUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CheckEmailUseCaseFactory : Function2<Scope, DefinitionParameters, CheckEmailUseCase> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CheckEmailUseCase {
        // If the scope has no definition for PhoneCountryRepository, Koin's get throws and no use
        // case is built.
        val phoneCountryRepository = scope.get<PhoneCountryRepository>()
        return CheckEmailUseCase(phoneCountryRepository)
    }
}
