/*
 * Implements the chat info data source by forwarding each call directly to a use case:
 * conversation lookup goes to ConversationUseCase and user loading to FetchUsersUseCase.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat_info

import all.me.app.domain.usecase.messages.conversations.ConversationUseCase
import all.me.app.domain.usecase.user.FetchUsersUseCase

class ChatInfoRepository(
  private val getConversationUseCase: ConversationUseCase,
  private val loadUsersByIdsUseCase: FetchUsersUseCase
) : ChatInfoContract.ChatInfoDataSource {

  override fun getConversation(conversationId: String) =
      getConversationUseCase.execute(conversationId)

  override fun loadUsersByIds(ids: List<String>) = loadUsersByIdsUseCase.execute(ids)
}
