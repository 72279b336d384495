/*
 * Builds a CurrencyUpdateUseCase from a remote RxDataSource and a local CurrencyRepository
 * obtained from the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.currency.CurrencyRepository
import all.me.app.domain.usecase.currency.CurrencyUpdateUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrencyUpdateUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): CurrencyUpdateUseCase {
        // The lookups run remote first, then local. Each throws when its type has no definition in
        // the scope.
        val remote: RxDataSource = scope.get()
        val localRepo: CurrencyRepository = scope.get()
        return CurrencyUpdateUseCase(remote, localRepo)
    }
}
