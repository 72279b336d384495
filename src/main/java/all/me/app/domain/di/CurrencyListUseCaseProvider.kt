/*
 * Builds a CurrencyListUseCase by pairing an RxDataSource with a CurrencyRepository, both taken
 * from the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.currency.CurrencyRepository
import all.me.app.domain.usecase.currency.CurrencyListUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrencyListUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): CurrencyListUseCase {
        // Both lookups happen on every call, so whether instances are shared depends on how the
        // scope defines them.
        val remote: RxDataSource = scope.get()
        val localRepo: CurrencyRepository = scope.get()
        return CurrencyListUseCase(remote, localRepo)
    }
}
