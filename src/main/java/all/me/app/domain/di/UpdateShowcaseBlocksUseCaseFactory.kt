/*
 * Builds an UpdateShowcaseBlocksUseCase from the scope's ShowcaseDataStore, the same type that
 * SyncSellerRevisionUseCaseFactory resolves. It takes no scheduler provider, and the definition
 * parameters go unused.
 */
package all.me.app.domain.di

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.domain.usecase.showcase.UpdateShowcaseBlocksUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateShowcaseBlocksUseCaseFactory : (Scope, DefinitionParameters) -> UpdateShowcaseBlocksUseCase {

	override fun invoke(receiver: Scope, it: DefinitionParameters): UpdateShowcaseBlocksUseCase {
		return UpdateShowcaseBlocksUseCase(showcaseRepository = receiver.get(ShowcaseDataStore::class, null, null))
	}
}
