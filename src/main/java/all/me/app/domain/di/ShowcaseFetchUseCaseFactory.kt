/*
 * Creates a SyncProductCollectionUseCase for Koin, whatever the object name suggests, using one
 * dependency resolved from the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.SyncProductCollectionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseFetchUseCaseFactory : Function2<Scope, DefinitionParameters, SyncProductCollectionUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SyncProductCollectionUseCase {
            // Its single constructor argument is inferred and resolved by type; any passed params
            // are not read.
            return SyncProductCollectionUseCase(scope.get())
        }

}
