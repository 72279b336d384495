/*
 * Builds a CurrencyConversionUseCase from an RxDataSource and a CurrencyRepository, both resolved
 * from the given Koin scope.
 */
package all.me.app.domain.di

import all.me.app.data.repository.currency.CurrencyRepository
import all.me.app.domain.usecase.currency.CurrencyConversionUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CurrencyConversionUseCaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): CurrencyConversionUseCase {
        // The declared variable types decide what each get looks up. If either type is missing
        // from the scope, resolution throws.
        val remote: RxDataSource = scope.get()
        val localRepo: CurrencyRepository = scope.get()
        return CurrencyConversionUseCase(remote, localRepo)
    }
}
