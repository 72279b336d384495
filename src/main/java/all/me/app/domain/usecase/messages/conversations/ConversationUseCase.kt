/*
 * Fetches one chat from ChatLocalSource and turns it into a Conversation through ChatMapper. Both
 * streams take the same String parameter: the main stream looks the chat up by title and the
 * register stream looks it up by id, and both map each emission the same way.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.mapper.ChatMapper
import all.me.app.model.chat.Conversation
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class ConversationUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ChatLocalSource
) : UseCase3<Conversation, String, String>(
    schedulerProvider.loadCount(),
    schedulerProvider.loadItems()
) {

    override fun buildObservable(params: String): Observable<Conversation> =
        repository.getChatByTitle(params).map { conversation -> ChatMapper.map(conversation) }

    override fun buildRegisterObservable(params: String): Observable<Conversation> =
        repository.getChatById(params).map { conversation -> ChatMapper.map(conversation) }

}
