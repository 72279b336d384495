/*
 * Relays conversation user-change events from ChatLocalSource, with each one passed through a
 * hasUser lookup for the current profile.
 */
package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.socket.event.ChatUsersChangeEvent
import all.me.app.utils.PrefUtils
import all.me.core.domain.UseCase
import io.reactivex.Observable

/**
 * Handles conversation user change.
 */
class SocketConversationUsersChangeUseCase(
        private val messagesRepository: ChatLocalSource,
        private val userRepository: IUserExtendedLocalDataStore
) : UseCase<ChatUsersChangeEvent, Unit>() {

    override fun buildUseCaseObservable(params: Unit): Observable<ChatUsersChangeEvent> {
        // Each event is re-emitted once for every value hasUser emits, true or false; if hasUser
        // emits nothing the event is dropped, and if it fails the stream errors.
        return messagesRepository.observeUsersChange()
                .flatMap { event ->
                    userRepository.hasUser(PrefUtils.getProfileIdOrEmpty()).map { event }
                }
    }
}
