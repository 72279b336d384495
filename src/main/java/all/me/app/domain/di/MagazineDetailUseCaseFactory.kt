/*
 * Supplies a MagazineDetailUseCase as a Koin definition lambda. It pulls the scheduler provider,
 * the magazine repository and the place data source out of the scope by type.
 */
package all.me.app.domain.di

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * This is a val holding a lambda rather than an object, and the underscore drops the definition
 * parameters unread.
 */
internal val MagazineDetailUseCaseFactory: (Scope, DefinitionParameters) -> MagazineDetailUseCase = { receiver, _ ->
	MagazineDetailUseCase(
		schedulerProvider = receiver.get(RxDataSource::class, null, null),
		magazineRepository = receiver.get(IMagazineRepository::class, null, null),
		geoRepository = receiver.get(PlaceDataSource::class, null, null)
	)
}
