/*
 * Creates a FetchShowcaseUseCase for Koin, taking its two constructor dependencies from the
 * supplied scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FetchShowcaseUseCaseFactory : Function2<Scope, DefinitionParameters, FetchShowcaseUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): FetchShowcaseUseCase {
            // Koin resolves each get() by the expected parameter type, so the order of the calls
            // does not matter.
            return FetchShowcaseUseCase(scope.get(),scope.get())
        }

}
