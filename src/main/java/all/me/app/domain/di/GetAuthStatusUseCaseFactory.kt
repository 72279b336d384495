/*
 * Creates a GetAuthStatusUseCase with an RxDataSource and the PhoneCountryRepository taken from
 * the caller's Koin scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetAuthStatusUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.GetAuthStatusUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        // A failed lookup above throws, so this constructor runs only when both dependencies
        // resolve.
        return all.me.app.domain.usecase.auth.GetAuthStatusUseCase(dataSource, phoneCountryRepository)
    }
}
