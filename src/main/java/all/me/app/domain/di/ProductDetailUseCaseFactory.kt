/*
 * Builds a ProductDetailUseCase for Koin; unlike most sibling factories, it resolves three
 * constructor dependencies from the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductDetailUseCaseFactory : Function2<Scope, DefinitionParameters, ProductDetailUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductDetailUseCase {
            // All three get() calls must find matching definitions, or Koin fails to create the
            // instance.
            return ProductDetailUseCase(scope.get(),scope.get(),scope.get())
        }

}
