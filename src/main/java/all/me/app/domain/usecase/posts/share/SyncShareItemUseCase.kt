/*
 * Fetches share metadata for one page of a query and maps the repository result to a Meta model
 * with DataMapper.
 */
package all.me.app.domain.usecase.posts.share

import all.me.app.data.repository.share.ShareRepository
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class SyncShareItemUseCase(
    private val repository: ShareRepository) : UseCase2<Meta, SyncShareItemUseCase.SyncShareItemParams>() {

    override fun buildUseCaseObservable(params: SyncShareItemParams): Observable<Meta> {
        return repository.fetchShareMeta(params.query, params.page, params.pageSize, params.force)
            .map { DataMapper.toModel(it) }
    }

    /**
     * force is passed straight to fetchShareMeta with the paging values; its effect is up to the
     * repository.
     */
    class SyncShareItemParams(val query: String,
                              val page: Int,
                              val pageSize: Int,
                              val force: Boolean)
}
