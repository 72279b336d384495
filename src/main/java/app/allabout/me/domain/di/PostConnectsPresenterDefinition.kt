/*
 * Builds a new PostConnectsPresenter on every invoke. Its sync and load use cases come from the
 * scope Koin hands in.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.posts.viewer.connects.PostConnectsPresenter
import all.me.app.domain.usecase.user.SyncPostConnectsUseCase
import all.me.app.domain.usecase.user.LoadPostConnectsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PostConnectsPresenterDefinition : (Scope, DefinitionParameters) -> PostConnectsPresenter {

    /**
     * Sync fills the first constructor slot and load the second. Both are unqualified lookups, so
     * each type needs a plain binding or get throws.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            PostConnectsPresenter(
                    scope.get<SyncPostConnectsUseCase>(),
                    scope.get<LoadPostConnectsUseCase>()
            )
}
