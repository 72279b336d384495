package all.me.app.domain.di

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.usecase.showcase.SyncSellerRevisionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds SyncSellerRevisionUseCase. It resolves the same ShowcaseDataStore type as
 * UpdateShowcaseBlocksUseCaseFactory.
 */
internal val SyncSellerRevisionUseCaseFactory: (Scope, DefinitionParameters) -> SyncSellerRevisionUseCase = { receiver, _ ->
	SyncSellerRevisionUseCase(
		repository = receiver.get(ShowcaseDataStore::class, null, null)
	)
}
