/*
 * Exposes online-status change events from IUserExtendedLocalDataStore as a parameterless use
 * case, returning observeOnlineStatus unchanged, so emissions, errors and completion all come
 * straight from that store.
 */
package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent
import all.me.core.domain.UseCase
import io.reactivex.Observable

/**
 * Observes user online status changes on [IUserExtendedLocalDataStore]
 */
class SocketUserOnlineStatusChangeUseCase(
        private val userRepository: IUserExtendedLocalDataStore
) : UseCase<UserOnlineStatusChangeEvent, Unit>() {

    override fun buildUseCaseObservable(params: Unit): Observable<UserOnlineStatusChangeEvent> {
        return userRepository.observeOnlineStatus()
    }
}
