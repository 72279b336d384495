/*
 * Builds a HotFeedPresenterImpl for Koin from a HotFeedPostsUseCase and a SyncHotFeedUseCase, each
 * resolved by type from the calling scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.hot.feed.HotFeedPresenterImpl
import all.me.app.domain.usecase.hot.HotFeedPostsUseCase
import all.me.app.domain.usecase.hot.SyncHotFeedUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotFeedDefinition : Function2<Scope, DefinitionParameters, HotFeedPresenterImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HotFeedPresenterImpl {

        // Arguments are evaluated in the order written, so a missing HotFeedPostsUseCase fails
        // before SyncHotFeedUseCase is requested.
        return HotFeedPresenterImpl(
                loadHotFeedUseCase = scope.get<HotFeedPostsUseCase>(),
                syncHotFeedUseCase = scope.get<SyncHotFeedUseCase>()
        )
    }

}
