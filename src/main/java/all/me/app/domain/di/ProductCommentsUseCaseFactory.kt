/*
 * Creates a ProductCommentsUseCase for Koin, pulling both constructor dependencies out of the
 * given scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ProductCommentsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductCommentsUseCaseFactory : Function2<Scope, DefinitionParameters, ProductCommentsUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProductCommentsUseCase {
            // The type of each get() comes from the matching ProductCommentsUseCase parameter, and
            // params goes unused.
            return ProductCommentsUseCase(scope.get(),scope.get())
        }

}
