/*
 * Builds a SyncNearbyMagazinesUseCase from a Koin scope with just the magazine repository, so no
 * data source is resolved.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.SyncNearbyMagazinesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncNearbyMagazinesUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): SyncNearbyMagazinesUseCase {
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // Construction happens only after the repository lookup succeeds.
        return SyncNearbyMagazinesUseCase(magazineRepository)
    }
}
