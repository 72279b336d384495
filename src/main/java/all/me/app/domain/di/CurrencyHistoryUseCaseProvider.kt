/*
 * Builds a CurrencyHistoryUseCase from a remote RxDataSource and a local CurrencyRepository
 * resolved out of the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.currency.CurrencyRepository
import all.me.app.domain.usecase.currency.CurrencyHistoryUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrencyHistoryUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): CurrencyHistoryUseCase {
        // The explicit types on these locals fix which definitions are requested. A missing
        // definition makes this call throw.
        val remote: RxDataSource = scope.get()
        val localRepo: CurrencyRepository = scope.get()
        return CurrencyHistoryUseCase(remote, localRepo)
    }
}
