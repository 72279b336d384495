/*
 * Requests a page of chats through getChatPageCached and emits the Meta that DataMapper.toModel
 * builds from each result. No schedulers are passed to UseCase2, so its defaults apply.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import all.me.core.ad.Meta
import io.reactivex.Observable

class SyncConversationsUseCase(
    private val mAppRepository: ChatLocalSource
) : UseCase2<Meta, SyncConversationsUseCase.SyncConversationsParams>() {

    override fun buildUseCaseObservable(params: SyncConversationsParams): Observable<Meta> =
        mAppRepository.getChatPageCached(
            params.query,
            params.fromId,
            params.limit,
            params.offset,
            params.cursor,
            params.forceRefresh
        ).map { DataMapper.toModel(it) }

    /**
     * These are the same filter and paging values as the list query, plus forceRefresh.
     * forceRefresh defaults to false and is handed to the cached lookup.
     */
    class SyncConversationsParams(
        val query: String? = null,
        val fromId: Int? = null,
        val limit: Int = 20,
        val offset: Int? = null,
        val cursor: String? = null,
        val forceRefresh: Boolean = false
    )
}
