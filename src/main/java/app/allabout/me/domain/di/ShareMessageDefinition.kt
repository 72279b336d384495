/*
 * Supplies a ShareMessagePresenter to Koin, constructed with the MessageShareUseCase resolved from
 * the scope.
 */
package app.allabout.me.domain.di

import all.me.app.domain.usecase.messages.MessageShareUseCase
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShareMessageDefinition : Function2<Scope, DefinitionParameters, ShareMessagePresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ShareMessagePresenter {

        // A missing MessageShareUseCase declaration makes this get throw, so the presenter cannot
        // be created without it.
        return ShareMessagePresenter(
                shareMessagesUseCase = scope.get<MessageShareUseCase>()
        )
    }

}
