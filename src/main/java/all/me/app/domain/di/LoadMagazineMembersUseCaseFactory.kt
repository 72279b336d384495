/*
 * Builds a LoadMagazineMembersUseCase from a Koin scope. Although the use case sits in the user
 * package, it is wired with the magazine repository rather than a user store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.user.LoadMagazineMembersUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadMagazineMembersUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): LoadMagazineMembersUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // The data source comes first and the repository second, matching the constructor.
        return LoadMagazineMembersUseCase(dataSource, magazineRepository)
    }
}
