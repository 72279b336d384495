/*
 * Creates an EmailCodeLoginUseCase by fetching an RxDataSource and the PhoneCountryRepository from
 * the supplied scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailCodeLoginUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.EmailCodeLoginUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        // Like the data source above, this is looked up again on each call to create.
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        return all.me.app.domain.usecase.auth.EmailCodeLoginUseCase(dataSource, phoneCountryRepository)
    }
}
