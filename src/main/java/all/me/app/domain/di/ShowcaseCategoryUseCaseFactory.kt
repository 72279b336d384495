/*
 * Makes a ShowcaseCategoryUseCase from the create package for Koin, with both dependencies taken
 * from the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.create.ShowcaseCategoryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseCategoryUseCaseFactory : Function2<Scope, DefinitionParameters, ShowcaseCategoryUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowcaseCategoryUseCase {
            // Each get() is resolved by the parameter type of ShowcaseCategoryUseCase; extra
            // DefinitionParameters are ignored.
            return ShowcaseCategoryUseCase(scope.get(),scope.get())
        }

}
