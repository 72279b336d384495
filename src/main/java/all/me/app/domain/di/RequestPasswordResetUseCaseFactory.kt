/*
 * Wraps construction of RequestPasswordResetUseCase in a create function shaped like a Koin
 * definition; the definition parameters are ignored, and each call yields a new instance.
 */
package all.me.app.domain.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestPasswordResetUseCaseFactory {
    /**
     * Builds RequestPasswordResetUseCase from RxDataSource and PhoneCountryRepository, each looked
     * up in the given scope.
     */
    fun create(scope: Scope, it: DefinitionParameters): all.me.app.domain.usecase.auth.RequestPasswordResetUseCase {
        val dataSource = scope.get<all.me.core.domain.RxDataSource>()
        val phoneCountryRepository = scope.get<all.me.app.data.repository.phonecountry.PhoneCountryRepository>()
        // Arguments are positional, so their order must match the constructor.
        return all.me.app.domain.usecase.auth.RequestPasswordResetUseCase(dataSource, phoneCountryRepository)
    }
}
