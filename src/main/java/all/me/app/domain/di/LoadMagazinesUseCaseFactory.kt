/*
 * Builds a LoadMagazinesUseCase from a Koin scope by resolving an RxDataSource and an
 * IMagazineRepository and passing them, in that order, to the constructor.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.LoadMagazinesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadMagazinesUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): LoadMagazinesUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // Each call constructs a new use case object around whatever the scope returned.
        return LoadMagazinesUseCase(dataSource, magazineRepository)
    }
}
