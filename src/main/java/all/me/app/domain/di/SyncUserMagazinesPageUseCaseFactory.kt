/*
 * Builds a SyncUserMagazinesPageUseCase with the scope's IMagazineRepository as its only
 * dependency.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.SyncUserMagazinesPageUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncUserMagazinesPageUseCaseFactory : (Scope, DefinitionParameters) -> SyncUserMagazinesPageUseCase {

	/**
	 * The repository is looked up on each invoke, so the instance received depends on how the
	 * module binds IMagazineRepository.
	 */
	override fun invoke(receiver: Scope, it: DefinitionParameters): SyncUserMagazinesPageUseCase {
		return SyncUserMagazinesPageUseCase(
			magazineRepository = receiver.get(IMagazineRepository::class, null, null)
		)
	}
}
