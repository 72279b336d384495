/*
 * Constructs a HotMagazineUseCase for Koin from two dependencies looked up in the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.hot.HotMagazineUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HotMagazineUseCaseFactory : Function2<Scope, DefinitionParameters, HotMagazineUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): HotMagazineUseCase {
            // Each get() fails at creation time if the scope has no definition for the inferred
            // parameter type.
            return HotMagazineUseCase(scope.get(),scope.get())
        }

}
