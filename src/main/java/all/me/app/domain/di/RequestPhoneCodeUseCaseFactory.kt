/*
 * Creates a RequestPhoneCodeUseCase, resolving an RxDataSource and the PhoneCountryRepository from
 * the passed Koin scope.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestPhoneCodeUseCaseFactory {
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.RequestPhoneCodeUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        // Whether this instance is shared or newly made is set by its own Koin definition.
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        return all.me.app.domain.usecase.auth.RequestPhoneCodeUseCase(dataSource, phoneCountryRepository)
    }
}
