/*
 * Builds a NearbyPostsUseCase from the scope's RxDataSource and IPostsQueryStore.
 * SyncNearbyPostsUseCaseFactory resolves the same store type without a scheduler.
 */
package all.me.app.domain.di

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.domain.usecase.nearby.NearbyPostsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NearbyPostsUseCaseFactory : (Scope, DefinitionParameters) -> NearbyPostsUseCase {

	/**
	 * The definition parameters passed by the caller are accepted only to match the function type.
	 */
	override fun invoke(receiver: Scope, it: DefinitionParameters): NearbyPostsUseCase {

		return NearbyPostsUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			postsRepository = receiver.get(IPostsQueryStore::class, null, null)
		)
	}
}
