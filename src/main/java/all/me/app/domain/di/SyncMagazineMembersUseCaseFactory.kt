/*
 * Builds a SyncMagazineMembersUseCase from a Koin scope. Unlike LoadMagazineMembersUseCaseFactory,
 * it resolves no RxDataSource, only the magazine repository.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.user.SyncMagazineMembersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncMagazineMembersUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): SyncMagazineMembersUseCase {
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // The repository is the constructor's sole argument.
        return SyncMagazineMembersUseCase(magazineRepository)
    }
}
