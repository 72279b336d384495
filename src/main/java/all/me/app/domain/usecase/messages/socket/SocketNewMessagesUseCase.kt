package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.MessageMapper
import all.me.app.model.chat.ChatMessage
import all.me.app.utils.PrefUtils
import all.me.core.domain.UseCase
import io.reactivex.Observable

/**
 * Handles new messages from [ChatLocalSource]
 */
class SocketNewMessagesUseCase(
        private val messagesRepository: ChatLocalSource,
        private val userRepository: IUserExtendedLocalDataStore
) : UseCase<List<ChatMessage>, Unit>() {

    override fun buildUseCaseObservable(params: Unit): Observable<List<ChatMessage>> {
        // Each pending batch waits for hasUser. The batch is mapped and emitted once per hasUser
        // emission that is true, and never if hasUser emits no true value.
        return messagesRepository.observeConversationMessages()
                .flatMap { messages ->
                    userRepository.hasUser(PrefUtils.getProfileIdOrEmpty())
                            .filter { it }
                            .map {
                                // Maps the whole batch in one call, so the output list holds the
                                // mapped items of one pending batch.
                                MessageMapper.mapAll(messages)
                            }
                }
    }
}
