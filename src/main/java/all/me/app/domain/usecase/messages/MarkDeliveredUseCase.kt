/*
 * Wraps a list of message ids in a MessagesDeliveredRequest, hands it to the chat source's
 * markMessagesDelivered and emits the Boolean it returns.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.net.model.chat.MessagesDeliveredRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable
import java.util.Collections

class MarkDeliveredUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase2<Boolean, MarkDeliveredUseCase.MarkDeliveredParams>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: MarkDeliveredParams): Observable<Boolean> {
        return repository.markMessagesDelivered(MessagesDeliveredRequest(params.messageIds.toMutableList()))
    }

    /**
     * If no ids are given, the list defaults to empty, and toMutableList then builds an empty list
     * for the request.
     */
    class MarkDeliveredParams(val messageIds: List<String> = Collections.emptyList())
}
