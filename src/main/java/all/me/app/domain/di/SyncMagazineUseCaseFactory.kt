/*
 * Lambda-valued factory for SyncMagazineUseCase that resolves RxDataSource and IMagazineRepository
 * from the receiving scope by type and ignores the definition parameters.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.SyncMagazineUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SyncMagazineUseCaseFactory: (Scope, DefinitionParameters) -> SyncMagazineUseCase = { receiver, _ ->
	SyncMagazineUseCase(
		schedulerProvider = receiver.get(RxDataSource::class, null, null),
		magazineRepository = receiver.get(IMagazineRepository::class, null, null)
	)
}
