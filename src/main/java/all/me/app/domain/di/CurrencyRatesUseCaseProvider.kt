/*
 * Builds a CurrencyRatesUseCase from a remote RxDataSource and a local CurrencyRepository resolved
 * from the Koin scope it receives.
 */
package all.me.app.domain.di

import all.me.app.data.repository.currency.CurrencyRepository
import all.me.app.domain.usecase.currency.CurrencyRatesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrencyRatesUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): CurrencyRatesUseCase {
        // The declared local types drive each lookup. Resolution throws if the scope lacks either
        // definition.
        val remote: RxDataSource = scope.get()
        val localRepo: CurrencyRepository = scope.get()
        return CurrencyRatesUseCase(remote, localRepo)
    }
}
