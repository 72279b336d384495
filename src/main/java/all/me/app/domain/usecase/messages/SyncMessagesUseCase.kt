/*
 * Loads a page of a conversation's messages through getMessagePageCached, passing null for its
 * second and third arguments and forwarding the cached flag, then maps the result to Meta with
 * DataMapper.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class SyncMessagesUseCase(private val repository: ChatLocalSource) :
    UseCase2<Meta, SyncMessagesUseCase.Params>() {

    override fun buildUseCaseObservable(params: Params): Observable<Meta> {
        return repository.getMessagePageCached(params.conversationId, null, null, params.offset, params.limit, params.cached)
            .map { DataMapper.toModel(it) }
    }

    class Params(val conversationId: String,
                 val offset: Int,
                 val limit: Int,
                 val cached: Boolean)
}
