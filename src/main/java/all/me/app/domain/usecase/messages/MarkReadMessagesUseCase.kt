/*
 * Marks messages in a conversation as read by passing the conversation id and a MessagesRequest
 * built from the message ids to markMessagesRead, and emits its Boolean.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.net.model.chat.MessagesRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class MarkReadMessagesUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase2<Boolean, MarkReadMessagesUseCase.Params>(observeScheduler = schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Params): Observable<Boolean> {
        // toMutableList gives the request a list that is separate from params.messageIds.
        return repository.markMessagesRead(params.conversationId, MessagesRequest(params.messageIds.toMutableList()))
    }

    class Params(val conversationId: String, val messageIds: List<String>)
}
