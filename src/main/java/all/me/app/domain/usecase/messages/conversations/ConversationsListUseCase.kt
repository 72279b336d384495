/*
 * Loads chats from ChatLocalSource and maps each emitted list of ChatEntity into Conversation
 * models. The main stream passes the filter and paging values from ConversationsQueryParams to
 * getChatPage. The register stream takes no input and maps whatever fetchChats emits. Both go
 * through transform, so their output has the same shape.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.db_entity.ChatEntity
import all.me.app.domain.mapper.ChatMapper
import all.me.app.model.chat.Conversation
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class ConversationsListUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ChatLocalSource
) : UseCase3<List<Conversation>, ConversationsListUseCase.ConversationsQueryParams, Unit>(
    schedulerProvider.loadCount()
) {

    override fun buildObservable(params: ConversationsQueryParams): Observable<List<Conversation>> =
        repository.getChatPage(
            params.query,
            params.fromId,
            params.limit,
            params.offset,
            params.cursor
        ).map { transform(it) }

    override fun buildRegisterObservable(params: Unit): Observable<List<Conversation>> =
        repository.fetchChats().map { transform(it) }

    fun transform(chats: List<ChatEntity>): List<Conversation> = ChatMapper.mapAll(chats)

    /**
     * Every field except limit defaults to null, so an instance built with no arguments passes
     * only a limit of 20 and leaves the rest null for the repository.
     */
    class ConversationsQueryParams(
        val query: String? = null,
        val fromId: Int? = null,
        val limit: Int = 20,
        val offset: Int? = null,
        val cursor: String? = null
    )
}
