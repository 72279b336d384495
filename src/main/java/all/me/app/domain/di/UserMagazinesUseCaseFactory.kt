/*
 * Builds a UserMagazinesUseCase from a Koin scope by resolving the data source and the magazine
 * repository in constructor order.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.UserMagazinesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserMagazinesUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): UserMagazinesUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // This wiring matches LoadUserMagazinesUseCaseFactory's, but it constructs a different use
        // case type.
        return UserMagazinesUseCase(dataSource, magazineRepository)
    }
}
