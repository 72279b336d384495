/*
 * Supplies SyncHotMagazineUseCase instances to Koin, taking its only constructor dependency from
 * the given scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.hot.SyncHotMagazineUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncHotMagazineUseCaseFactory : Function2<Scope, DefinitionParameters, SyncHotMagazineUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SyncHotMagazineUseCase {
            // If no definition matches the inferred parameter type, this get() fails and no
            // instance is returned.
            return SyncHotMagazineUseCase(scope.get())
        }

}
