/*
 * Builds a ConversationsPresenter from five dependencies resolved from the Koin scope by type
 * alone. Because params goes unused, a caller cannot pass values into this presenter through Koin.
 */
package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.messages.conversations.ConversationsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConversationsFactory : Function2<Scope, DefinitionParameters, ConversationsPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ConversationsPresenter {
    // A missing definition for any of the five types makes scope.get throw before the constructor
    // runs.
    return ConversationsPresenter(
      loadConversationsUseCase = scope.get(null, null),
      syncConversationsUseCase = scope.get(null, null),
      leaveFromConversationsUseCase = scope.get(null, null),
      socketConversationsWatchUseCase = scope.get(null, null),
      vibrateService = scope.get(null, null),
    )
  }
}
