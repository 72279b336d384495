/*
 * Exposes chat and user operations to the create-chat screen by forwarding each call to one
 * injected use case and returning that use case's Observable as is. Conversation loading, creation
 * and editing each map to their own use case, while both user methods share FetchUsersUseCase.
 */
package app.allabout.me.presentation.ui.fragments.messages.create_chat

import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateChatContracts.ChatRepository
import all.me.app.domain.usecase.messages.conversations.ConversationUseCase
import all.me.app.domain.usecase.messages.conversations.CreateConversationUseCase
import all.me.app.domain.usecase.messages.conversations.EditConversationUseCase
import all.me.app.domain.usecase.user.FetchUsersUseCase
import all.me.app.model.chat.Conversation
import all.me.app.model.stats.User
import all.me.app.utils.PrefUtils
import io.reactivex.Observable

class CreateChatRepository(
        private val getConversationUseCase: ConversationUseCase,
        private val createConversationUseCase: CreateConversationUseCase,
        private val editConversationUseCase: EditConversationUseCase,
        private val loadUsersByIdsUseCase: FetchUsersUseCase
) : ChatRepository {
    override fun getConversation(conversationId: String): Observable<Conversation> {
        return getConversationUseCase.execute(conversationId)
    }

    /**
     * Calls execute on the shared users use case, in contrast to observeUsers below, which calls
     * observe on it with the same ids.
     */
    override fun getUsers(ids: List<String>): Observable<List<User>> {
        return loadUsersByIdsUseCase.execute(ids) as Observable<List<User>>
    }

    override fun observeUsers(ids: List<String>): Observable<List<User>> {
        return loadUsersByIdsUseCase.observe(ids) as Observable<List<User>>
    }

    /**
     * Both create and edit return an Observable of String taken directly from their use case's
     * execute.
     */
    override fun createConversation(params: CreateConversationUseCase.Params): Observable<String> {
        return createConversationUseCase.execute(params)
    }

    override fun editConversation(params: EditConversationUseCase.Params): Observable<String> {
        return editConversationUseCase.execute(params)
    }

    private val profileId = PrefUtils.getProfileIdOrEmpty()
}
