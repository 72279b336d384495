/*
 * Creates a SignInUseCase from the RxDataSource and PhoneCountryRepository that the given Koin
 * scope provides.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.SignInUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        // A missing definition throws at the get calls above, so no partial use case is built.
        return all.me.app.domain.usecase.auth.SignInUseCase(dataSource, phoneCountryRepository)
    }
}
