/*
 * Builds a MessagesPresenter for Koin from eighteen dependencies. Each one is resolved from the
 * calling scope by its declared constructor type, with no qualifier and no parameters. Every
 * invoke call returns a new presenter, and params is never read.
 */
package app.allabout.me.domain.di

import allabout.me.presentation.ui.fragments.messages.chat.MessagesPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatFactory : Function2<Scope, DefinitionParameters, MessagesPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): MessagesPresenter {
    // Named arguments are evaluated in the order written, so the use cases are resolved before the
    // vibrate service, recorder and audio message manager. Any type without a definition makes get
    // throw, and no presenter is built.
    return MessagesPresenter(
      getOrCreateDialogUseCase = scope.get(null, null),
      getConversationUseCase = scope.get(null, null),
      syncConversationInfoUseCase = scope.get(null, null),
      loadMessageUseCase = scope.get(null, null),
      loadMessagesUseCase = scope.get(null, null),
      syncMessagesUseCase = scope.get(null, null),
      getDraftMessageUseCase = scope.get(null, null),
      saveDraftMessageUseCase = scope.get(null, null),
      saveLocalMessageUseCase = scope.get(null, null),
      sendMessageUseCase = scope.get(null, null),
      markReadMessagesUseCase = scope.get(null, null),
      clearMessagesUseCase = scope.get(null, null),
      leaveFromConversationsUseCase = scope.get(null, null),
      socketConversationsWatchUseCase = scope.get(null, null),
      socketConversationsSendUserActionUseCase = scope.get(null, null),
      vibrateService = scope.get(null, null),
      recorder = scope.get(null, null),
      audioMessageManager = scope.get(null, null),
    )
  }
}
