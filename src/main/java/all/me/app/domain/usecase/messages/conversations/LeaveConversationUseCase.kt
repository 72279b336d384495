/*
 * Wraps a list of strings in a LeaveFromConversationsRequest and emits the Int that
 * leaveConversations returns. Only the observe scheduler is set, so the other scheduler argument
 * keeps UseCase2's default.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.net.model.chat.LeaveFromConversationsRequest
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class LeaveConversationUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ChatLocalSource
) : UseCase2<Int, List<String>>(
    observeScheduler = schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: List<String>): Observable<Int> =
        repository.leaveConversations(LeaveFromConversationsRequest(params))

}
