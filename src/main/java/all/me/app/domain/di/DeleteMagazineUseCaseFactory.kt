/*
 * Builds a DeleteMagazineUseCase for Koin by resolving three dependencies from the scope passed
 * in: the scheduler provider, the magazine repository and the extended local user store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.DeleteMagazineUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteMagazineUseCaseFactory : (Scope, DefinitionParameters) -> DeleteMagazineUseCase {

	/**
	 * Each lookup goes by class alone, with a null qualifier and no parameters. The definition
	 * parameters are never read.
	 */
	override fun invoke(receiver: Scope, it: DefinitionParameters): DeleteMagazineUseCase {

		return DeleteMagazineUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			magazineRepository = receiver.get(IMagazineRepository::class, null, null),
			userRepository = receiver.get(IUserExtendedLocalDataStore::class, null, null)
		)
	}
}
