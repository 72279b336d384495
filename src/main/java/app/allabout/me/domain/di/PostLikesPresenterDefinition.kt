/*
 * Builds a PostLikesPresenter for Koin, taking its sync and load use cases from the scope by type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.posts.viewer.likes.PostLikesPresenter
import all.me.app.domain.usecase.user.SyncPostLikesUseCase
import all.me.app.domain.usecase.user.LoadPostLikesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PostLikesPresenterDefinition : (Scope, DefinitionParameters) -> PostLikesPresenter {

    /**
     * The sync use case goes first and the load use case second. A missing binding for either type
     * aborts the construction with a Koin exception.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            PostLikesPresenter(
                    scope.get<SyncPostLikesUseCase>(),
                    scope.get<LoadPostLikesUseCase>()
            )
}
