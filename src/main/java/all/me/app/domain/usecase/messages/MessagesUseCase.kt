/*
 * Looks up a single message by its id string in the chat source and maps the entity to a
 * ChatMessage; only loadCount() is passed to UseCase2.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.mapper.MessageMapper
import all.me.app.model.chat.ChatMessage
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class MessagesUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase2<ChatMessage, String>(schedulerProvider.loadCount()) {

    override fun buildUseCaseObservable(params: String): Observable<ChatMessage> {
        return repository.getMessageById(params)
            .map { MessageMapper.map(it) }
    }
}
