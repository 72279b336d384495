/*
 * Has the Scope-and-parameters shape of a Koin definition; create ignores the parameters and
 * passes RxDataSource, then PhoneCountryRepository, to RegisterUseCase by position, so their order
 * must match that constructor.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RegisterUseCaseFactory {
    /**
     * Builds RegisterUseCase. Like the other auth factories, it takes PhoneCountryRepository
     * alongside RxDataSource.
     */
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.RegisterUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        return all.me.app.domain.usecase.auth.RegisterUseCase(dataSource, phoneCountryRepository)
    }
}
