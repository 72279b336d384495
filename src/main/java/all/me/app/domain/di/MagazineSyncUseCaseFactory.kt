/*
 * Builds a SyncMagazinesUseCase from the scope's IMagazineRepository alone. Unlike the magazine
 * factories that also take RxDataSource, it passes no scheduler provider.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.SyncMagazinesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val MagazineSyncUseCaseFactory: (Scope, DefinitionParameters) -> SyncMagazinesUseCase = { receiver, _ ->
	SyncMagazinesUseCase(magazineRepository = receiver.get(IMagazineRepository::class, null, null))
}
