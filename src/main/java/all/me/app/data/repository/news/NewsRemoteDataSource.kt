/*
 * Declares the single network news call, where paging, site and query may be null and the result
 * is a ListResponse of NewsEntity.
 */
package all.me.app.data.repository.news

import all.me.app.db_entity.NewsEntity
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

interface NewsRemoteDataSource {
    fun getNews(
        languageId: Int,
        page: Int?,
        pageSize: Int?,
        siteId: Int?,
        query: String?
    ): Observable<ListResponse<NewsEntity>>
}
