/*
 * Creates a MagazinePostsUseCase from the scope's RxDataSource and IMagazineRepository, both
 * resolved by class without a qualifier. Any definition parameters supplied by the caller are
 * ignored.
 */
package all.me.app.domain.di

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.domain.usecase.magazine.MagazinePostsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val MagazinePostsUseCaseFactory: (Scope, DefinitionParameters) -> MagazinePostsUseCase = { receiver, _ ->
	MagazinePostsUseCase(
		schedulerProvider = receiver.get(RxDataSource::class, null, null),
		repository = receiver.get(IMagazineRepository::class, null, null)
	)
}
