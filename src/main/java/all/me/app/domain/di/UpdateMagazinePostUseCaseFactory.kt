/*
 * Creates an UpdateMagazinePostUseCase for Koin from the receiving scope's scheduler provider and
 * magazine repository.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.UpdateMagazinePostUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateMagazinePostUseCaseFactory : (Scope, DefinitionParameters) -> UpdateMagazinePostUseCase {

	/**
	 * Both lookups pass a null qualifier and null parameters, and the incoming definition
	 * parameters are not forwarded.
	 */
	override fun invoke(receiver: Scope, it: DefinitionParameters): UpdateMagazinePostUseCase {

		return UpdateMagazinePostUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			magazineRepository = receiver.get(IMagazineRepository::class, null, null)
		)
	}
}
