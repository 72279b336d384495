/*
 * Builds a LoadUserMagazinesUseCase from a Koin scope. Despite "user" in its name, its
 * dependencies are the data source and the magazine repository, not a user store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.LoadUserMagazinesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadUserMagazinesUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): LoadUserMagazinesUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // The constructor order is the data source, then the repository.
        return LoadUserMagazinesUseCase(dataSource, magazineRepository)
    }
}
