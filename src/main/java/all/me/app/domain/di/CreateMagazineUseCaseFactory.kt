/*
 * Builds a CreateMagazineUseCase from a Koin scope. It resolves four dependencies (a data source,
 * the magazine repository, the extended user store and the images service) and then calls the
 * constructor.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.magazine.CreateMagazineUseCase
import all.me.app.net.images.ImagesService
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateMagazineUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): CreateMagazineUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val magazineRepository = scope.get<IMagazineRepository>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        val imagesService = scope.get<ImagesService>(null, null)
        // The constructor takes these arguments by position in this order, so reordering either
        // side means changing the other.
        return CreateMagazineUseCase(dataSource, magazineRepository, userStore, imagesService)
    }
}
