/*
 * Exposes the user-action events seen by ChatLocalSource as a use case, passing each
 * ChatUserActionEvent through unchanged with no mapping, filtering or error handling of its own.
 */
package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.net.socket.event.ChatUserActionEvent
import all.me.core.domain.UseCase
import io.reactivex.Observable

/**
 * Observes user actions on conversation in [ChatLocalSource]
 */
class SocketConversationUserActionUseCase(
        private val messagesRepository: ChatLocalSource
) : UseCase<ChatUserActionEvent, Unit>() {

    override fun buildUseCaseObservable(params: Unit): Observable<ChatUserActionEvent> {
        return messagesRepository.observeUserActions()
    }
}
