/*
 * Koin definition for SharePostPresenter that pulls ShareToRecipientsUseCase, ShareAppsUseCase and
 * UpdateUserCounterUseCase from the scope by type.
 */
package app.allabout.me.domain.di

import all.me.app.domain.usecase.posts.share.ShareToRecipientsUseCase
import all.me.app.domain.usecase.user.ShareAppsUseCase
import all.me.app.domain.usecase.user.UpdateUserCounterUseCase
import aam.allabout.me.presentation.ui.fragments.posts.container.SharePostPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PostsContainerDefinition : Function2<Scope, DefinitionParameters, SharePostPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharePostPresenter {

        // increaseShareAppPopularityUseCase is filled by UpdateUserCounterUseCase; since binding
        // goes by type, changing that type's Koin declaration changes what this parameter
        // receives.
        return SharePostPresenter(
                sharePostUseCase = scope.get<ShareToRecipientsUseCase>(),
                loadShareAppsUseCase = scope.get<ShareAppsUseCase>(),
                increaseShareAppPopularityUseCase = scope.get<UpdateUserCounterUseCase>()
        )
    }

}
