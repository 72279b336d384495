/*
 * Turns stored MessageEntity lists into ChatMessage lists for a conversation, either as one page
 * chosen by offset and limit or as a registered stream keyed by a string. Both builders send the
 * repository result through transform, so the mapping lives in one place.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.db_entity.MessageEntity
import all.me.app.domain.mapper.MessageMapper
import all.me.app.model.chat.ChatMessage
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class LoadMessagesUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase3<List<ChatMessage>, LoadMessagesUseCase.Params, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: Params): Observable<List<ChatMessage>> {
        return repository.getMessagePage(params.conversationId, params.offset, params.limit)
            .map { transform(it) }
    }

    override fun buildRegisterObservable(params: String): Observable<List<ChatMessage>> {
        return repository.getMessagesFor(params)
            .map { transform(it) }
    }

    /**
     * MessageMapper.mapAll converts each entity, and the result is turned into a List.
     */
    fun transform(list: List<MessageEntity>): List<ChatMessage> {
        return MessageMapper.mapAll(list).toList()
    }

    class Params(val conversationId: String, val offset: Int, val limit: Int)
}
