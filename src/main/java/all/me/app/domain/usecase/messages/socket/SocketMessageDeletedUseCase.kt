/*
 * Turns each message-deleted event from ChatLocalSource into its list of message ids; the rest of
 * the event is dropped, and errors pass straight through to the subscriber.
 */
package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.UseCase
import io.reactivex.Observable

/**
 * Handles deleted messages information from [ChatLocalSource].
 */
class SocketMessageDeletedUseCase(
        private val messagesRepository: ChatLocalSource
) : UseCase<List<String>, Unit>() {

    override fun buildUseCaseObservable(params: Unit): Observable<List<String>> {
        return messagesRepository.observeMessageDeleted()
                .map { it.messageIds }
    }
}
