/*
 * Builds a CurrencySelectionUseCase from an RxDataSource and a CurrencyRepository, both resolved
 * from the Koin scope passed in.
 */
package all.me.app.domain.di

import all.me.app.data.repository.currency.CurrencyRepository
import all.me.app.domain.usecase.currency.CurrencySelectionUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrencySelectionUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): CurrencySelectionUseCase {
        // The typed locals select what get returns. Both must be registered in the scope, or this
        // call throws.
        val remote: RxDataSource = scope.get()
        val localRepo: CurrencyRepository = scope.get()
        return CurrencySelectionUseCase(remote, localRepo)
    }
}
