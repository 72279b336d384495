/*
 * Loads share items through a base class that takes two kinds of parameter. buildObservable
 * fetches one page by query, page and page size, while buildRegisterObservable fetches by a single
 * string. Both map the repository lists to share item models with ShareItemMapper.
 */
package all.me.app.domain.usecase.posts.share

import all.me.app.data.repository.share.ShareRepository
import all.me.app.domain.mapper.ShareItemMapper
import all.me.app.model.post.share.ShareItem
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class ShareItemsUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ShareRepository) :
    UseCase3<List<ShareItem>, ShareItemsUseCase.ShareItemsParams, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: ShareItemsParams): Observable<List<ShareItem>> {
        // Page and page size go to the repository unchanged, with no bounds check here.
        return repository.getShareItemsPage(params.query, params.page, params.pageSize)
            .map { ShareItemMapper.toModels(it) }
    }

    override fun buildRegisterObservable(params: String): Observable<List<ShareItem>> {
        // The string parameter is the repository's only argument, so this call has no paging.
        return repository.getShareItems(params).map { ShareItemMapper.toModels(it) }
    }

    class ShareItemsParams(val query: String,
                           val page: Int,
                           val pageSize: Int)
}
