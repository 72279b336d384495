/*
 * Builds a LoadNearbyMagazinesUseCase from a Koin scope and wires it with the scope's data source
 * and magazine repository.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.LoadNearbyMagazinesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadNearbyMagazinesUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): LoadNearbyMagazinesUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        // If either lookup above fails, Koin throws and construction never reaches this line.
        return LoadNearbyMagazinesUseCase(dataSource, magazineRepository)
    }
}
