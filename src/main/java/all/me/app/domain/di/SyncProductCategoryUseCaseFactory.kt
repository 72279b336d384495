/*
 * Creates a SyncProductCategoryUseCase from the create package for Koin, resolving its single
 * dependency through the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.create.SyncProductCategoryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncProductCategoryUseCaseFactory : Function2<Scope, DefinitionParameters, SyncProductCategoryUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SyncProductCategoryUseCase {
            // The lookup type comes from the constructor parameter, so changing that parameter
            // changes which definition is resolved.
            return SyncProductCategoryUseCase(scope.get())
        }

}
