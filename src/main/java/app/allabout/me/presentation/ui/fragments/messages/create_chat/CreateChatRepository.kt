package app.allabout.me.presentation.ui.fragments.messages.create_chat

import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateChatContract.ChatRepository
import all.me.app.domain.usecase.messages.conversations.ConversationUseCase
import all.me.app.domain.usecase.messages.conversations.CreateConversationUseCase
import all.me.app.domain.usecase.messages.conversations.EditConversationUseCase
import all.me.app.domain.usecase.user.FetchUsersUseCase
import all.me.app.model.chat.Conversation
import all.me.app.model.stats.User
import all.me.app.utils.PrefUtils
import io.reactivex.m

/**
 * Thin pass-through from the create-chat contract to the conversation and user use cases. It adds
 * no caching or mapping.
 */
class CreateChatRepository(
        private val getConversationUseCase: ConversationUseCase,
        private val createConversationUseCase: CreateConversationUseCase,
        private val editConversationUseCase: EditConversationUseCase,
        private val loadUsersByIdsUseCase: FetchUsersUseCase
) : ChatRepository {
    override fun getConversation(conversationId: String): m<Conversation> {
        return getConversationUseCase.execute(conversationId)
    }

    override fun getUsers(ids: List<String>): m<List<User>> {
        return loadUsersByIdsUseCase.execute(ids) as m<List<User>>
    }

    override fun searchUsers(ids: List<String>): m<List<User>> {
        // Uses the same use case as getUsers, but through load instead of execute.
        return loadUsersByIdsUseCase.load(ids) as m<List<User>>
    }

    override fun createConversation(params: CreateConversationUseCase.Params): m<String> {
        return createConversationUseCase.execute(params)
    }

    override fun editConversation(params: EditConversationUseCase.Params): m<String> {
        return editConversationUseCase.execute(params)
    }

    private val profileId = PrefUtils.getProfileIdOrEmpty()
}
