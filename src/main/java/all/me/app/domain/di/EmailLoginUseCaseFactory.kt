/*
 * Creates an EmailLoginUseCase from the RxDataSource and PhoneCountryRepository resolved in the
 * given Koin scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailLoginUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.EmailLoginUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        // The data source must stay the first argument to match the constructor.
        return all.me.app.domain.usecase.auth.EmailLoginUseCase(dataSource, phoneCountryRepository)
    }
}
