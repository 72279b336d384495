/*
 * Declares the on-device news store. It reads news by language or by search arguments, saves a
 * news list with a search flag, and stores or deletes posts and products. It can also delete a
 * single news item by its id.
 */
package all.me.app.data.repository.news

import all.me.app.data.IAppBaseLocalDataStore
import all.me.app.db_entity.NewsEntity
import all.me.app.db_entity.PostEntity
import all.me.app.db_entity.ProductEntity
import io.reactivex.Observable

interface NewsLocalDataSource : IAppBaseLocalDataStore {
    fun getNews(languageId: Int): Observable<List<NewsEntity>>
    /**
     * The paging, site and query arguments are nullable, matching the remote getNews.
     */
    fun searchNews(languageId: Int, page: Int?, pageSize: Int?, siteId: Int?, query: String?): Observable<List<NewsEntity>>
    fun saveNews(languageId: Int, news: List<NewsEntity>, isSearch: Boolean): Observable<Boolean>
    fun savePost(postEntity: PostEntity)
    fun saveProduct(productEntity: ProductEntity)
    fun deleteNewsById(newsId: String)
    fun deletePost(postEntity: PostEntity)
}
