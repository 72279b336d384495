/*
 * Provides EditMagazineUseCase as a function object over Scope and DefinitionParameters, resolving
 * three dependencies by class with no qualifier and no parameters.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.EditMagazineUseCase
import all.me.app.net.images.ImagesService
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds EditMagazineUseCase. Among these magazine factories, only this one also needs
 * ImagesService bound in the scope.
 */
internal object EditMagazineUseCaseFactory : (Scope, DefinitionParameters) -> EditMagazineUseCase {

	override fun invoke(receiver: Scope, it: DefinitionParameters): EditMagazineUseCase {

		// Named arguments tie each lookup to its constructor parameter, and the lookups run top to
		// bottom, so a missing RxDataSource is reported first.
		return EditMagazineUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			magazineRepository = receiver.get(IMagazineRepository::class, null, null),
			imagesAPIService = receiver.get(ImagesService::class, null, null)
		)
	}
}
