/*
 * Runs eight socket use cases at once and merges their streams into one Observable of Unit, so a
 * subscriber learns only that some event arrived, not which one. Each child is started through
 * executeWithLogging, which logs a failure under its own tag and resubscribes, so one failing
 * source neither ends the merged stream nor stops the others.
 */
package all.me.app.domain.usecase.messages.socket

import com.orhanobut.logger.Logger
import io.reactivex.Observable
import all.me.core.domain.UseCase
import all.me.core.domain.UseCase2

/**
 * Merges all socket messaging use cases into a single stream.
 */
class SocketMessagingCompositeUseCase(
        private val conversationUpdateUseCase: SocketConversationUpdateUseCase,
        private val conversationUserActionUseCase: SocketConversationUserActionUseCase,
        private val conversationUsersChangeUseCase: SocketConversationUsersChangeUseCase,
        private val messageDeletedUseCase: SocketMessageDeletedUseCase,
        private val messageDeliveredUseCase: SocketMessageDeliveredUseCase,
        private val messageSeenUseCase: SocketMessageSeenUseCase,
        private val newMessagesUseCase: SocketNewMessagesUseCase,
        private val userOnlineStatusChangeUseCase: SocketUserOnlineStatusChangeUseCase
) : UseCase2<Unit, Unit>() {

    companion object {}

    override fun buildUseCaseObservable(params: Unit): Observable<Unit> {
        // mergeArray<Any> lets streams of different item types share one merge; the map then
        // discards the items, so this Observable emits one Unit per child event.
        return Observable.mergeArray<Any>(
                executeWithLogging(conversationUpdateUseCase, "onConversationUpdateError"),
                executeWithLogging(conversationUserActionUseCase, "onConversationUserActionError"),
                executeWithLogging(conversationUsersChangeUseCase, "onConversationUsersChangeError"),
                executeWithLogging(messageDeletedUseCase, "onMessageDeletedError"),
                executeWithLogging(messageDeliveredUseCase, "onMessageDeliveredError"),
                executeWithLogging(messageSeenUseCase, "onMessageSeenError"),
                executeWithLogging(newMessagesUseCase, "onNewMessagesError"),
                executeWithLogging(userOnlineStatusChangeUseCase, "onUserOnlineStatusChangeError")
        ).map { Unit }
    }

    /**
     * Executes the [useCase], logs its errors with [errorMessage]
     * appended to the class name and resubscribes on error
     */
    private fun <R> executeWithLogging(useCase: UseCase<R, Unit>, errorMessage: String): Observable<R> {
        // retry() has no limit, so each error is logged and followed by a fresh execute call on
        // the same use case.
        return useCase.execute(Unit)
                .doOnError { Logger.e(it, "SocketMessagingCompositeUseCase.$errorMessage") }
                .retry()
    }
}
