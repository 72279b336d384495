/*
 * Provides a ShowcaseProductsUseCase to Koin, resolving both constructor dependencies from the
 * supplied scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseProductsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseItemUseCaseFactory : Function2<Scope, DefinitionParameters, ShowcaseProductsUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowcaseProductsUseCase {
            // Every get() call infers its target type from the ShowcaseProductsUseCase constructor
            // parameter at that position.
            return ShowcaseProductsUseCase(scope.get(),scope.get())
        }

}
