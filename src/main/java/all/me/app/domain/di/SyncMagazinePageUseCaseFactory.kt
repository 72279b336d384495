/*
 * Builds a SyncMagazinePageUseCase from IMagazineRepository only, with no RxDataSource imported or
 * passed. Because the factory is an object, one shared factory instance serves every resolution.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.SyncMagazinePageUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncMagazinePageUseCaseFactory : (Scope, DefinitionParameters) -> SyncMagazinePageUseCase {

	override fun invoke(receiver: Scope, it: DefinitionParameters): SyncMagazinePageUseCase {

		return SyncMagazinePageUseCase(repository = receiver.get(IMagazineRepository::class, null, null))
	}
}
