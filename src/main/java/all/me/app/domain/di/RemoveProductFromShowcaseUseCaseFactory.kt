/*
 * Implements Function2, so the object itself can serve as a Koin definition; each invoke builds a
 * new RemoveProductFromShowcaseUseCase from two unqualified scope lookups and ignores params.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.RemoveProductFromShowcaseUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoveProductFromShowcaseUseCaseFactory : Function2<Scope, DefinitionParameters, RemoveProductFromShowcaseUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RemoveProductFromShowcaseUseCase {
            // Both lookups happen eagerly, before the RemoveProductFromShowcaseUseCase constructor body runs.
            return RemoveProductFromShowcaseUseCase(scope.get(),scope.get())
        }

}
