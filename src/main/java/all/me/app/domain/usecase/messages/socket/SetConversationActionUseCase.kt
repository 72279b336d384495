/*
 * Forwards several conversation ids with one action to sendBulkEvent in a single call; the action
 * is "set" unless Params gives another.
 */
package all.me.app.domain.usecase.messages.socket

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SetConversationActionUseCase(
        schedulerProvider: RxDataSource,
        private val messagesRepository: ChatLocalSource
) : UseCase2<Unit, SetConversationActionUseCase.Params>(schedulerProvider.loadCount()) {

    /**
     * An empty id list is passed on as is; nothing here checks it.
     */
    data class Params(
        val conversationIds: List<String>,
        val action: String = "set"
    )

    companion object {}

    override fun buildUseCaseObservable(params: Params): Observable<Unit> =
            messagesRepository.sendBulkEvent(params.conversationIds, params.action)
}
