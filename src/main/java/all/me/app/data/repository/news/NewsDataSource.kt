/*
 * Declares the news reads by language: a plain list, a paged search with optional site and query
 * that returns a list, and a filtered search that returns a MetaEntity2 instead.
 */
package all.me.app.data.repository.news

import all.me.app.db_entity.NewsEntity
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

interface NewsDataSource {
    fun getNews(languageId: Int): Observable<List<NewsEntity>>
    fun searchNews(languageId: Int, page: Int?, pageSize: Int?, siteId: Int?, query: String?): Observable<List<NewsEntity>>
    fun searchNewsFiltered(
        languageId: Int,
        page: Int?,
        pageSize: Int?,
        siteId: Int?,
        query: String?,
        filtered: Boolean
    ): Observable<MetaEntity2>
}
