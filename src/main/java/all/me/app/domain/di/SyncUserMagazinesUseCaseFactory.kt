/*
 * Builds a SyncUserMagazinesUseCase from a Koin scope using only the magazine repository, resolved
 * by its unqualified definition.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.SyncUserMagazinesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncUserMagazinesUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): SyncUserMagazinesUseCase {
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // A new use case is returned on each invocation.
        return SyncUserMagazinesUseCase(magazineRepository)
    }
}
