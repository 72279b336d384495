package all.me.app.domain.di

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.domain.usecase.nearby.SyncNearbyPostsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds SyncNearbyPostsUseCase from the IPostsQueryStore type that NearbyPostsUseCaseFactory also
 * resolves. RxDataSource is not needed here.
 */
internal object SyncNearbyPostsUseCaseFactory : (Scope, DefinitionParameters) -> SyncNearbyPostsUseCase {

	override fun invoke(receiver: Scope, it: DefinitionParameters): SyncNearbyPostsUseCase {
		return SyncNearbyPostsUseCase(postsRepository = receiver.get(IPostsQueryStore::class, null, null))
	}
}
