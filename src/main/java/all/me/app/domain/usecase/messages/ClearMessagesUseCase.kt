/*
 * Passes a conversation id, a list of message ids and a delete-for-all flag to the chat source's
 * updateMembers and emits the Unit it returns.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ClearMessagesUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase2<Unit, ClearMessagesUseCase.Params>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        return repository.updateMembers(params.conversationId, params.messageIds, params.deleteForAllMembers)
    }

    /**
     * deleteForAllMembers goes to updateMembers unchanged as its third argument.
     */
    class Params(val conversationId: String, val messageIds: List<String>, val deleteForAllMembers: Boolean)
}
