package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.mapper.ChatMapper
import all.me.app.model.chat.Conversation
import all.me.core.domain.UseCase
import io.reactivex.Observable

/**
 * Handles conversation updates from [ChatLocalSource]
 */
class SocketConversationUpdateUseCase(
        private val messagesRepository: ChatLocalSource
) : UseCase<Conversation, Unit>() {

    override fun buildUseCaseObservable(params: Unit): Observable<Conversation> {
        // Each item from observeNewChats is turned into a Conversation by ChatMapper.
        return messagesRepository.observeNewChats()
                .map { ChatMapper.map(it) }
    }
}
