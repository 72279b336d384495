package app.allabout.me.domain.di

import allabout.me.presentation.ui.fragments.messages.chat.MessagesPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds MessagesPresenter from eighteen dependencies, all resolved by type from the scope with no
 * qualifier.
 */
internal object ChatFactory : Function2<Scope, DefinitionParameters, MessagesPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): MessagesPresenter {
    // Named arguments make the order irrelevant. Without qualifiers, parameters that share one
    // type all receive the same definition.
    return MessagesPresenter(
      getOrCreateDialogUseCase = scope.get(null, null),
      conversationUseCase = scope.get(null, null),
      syncConversationInfoUseCase = scope.get(null, null),
      messagesUseCase = scope.get(null, null),
      messagesUseCase2 = scope.get(null, null),
      messagesUseCase4 = scope.get(null, null),
      messageUseCase = scope.get(null, null),
      messagesUseCase5 = scope.get(null, null),
      messagesSendUseCase = scope.get(null, null),
      messagesSendUseCase2 = scope.get(null, null),
      messagesUseCase3 = scope.get(null, null),
      chatMessagesUseCase = scope.get(null, null),
      leaveConversationUseCase = scope.get(null, null),
      setConversationActionUseCase = scope.get(null, null),
      sendMessageUseCase = scope.get(null, null),
      vibration = scope.get(null, null),
      audioRecorderHolder = scope.get(null, null),
      audioMessageListener = scope.get(null, null),
    )
  }
}
