/*
 * Fetches news items from NewsDataSource and maps NewsEntity lists into NewsItem models. A
 * NewsParams search covers container, cursor, paging and keyword, and an Int id registers a stream
 * of news for that id. Both paths use NewsMapper.toNewsList and return mutable copies.
 */
package all.me.app.domain.usecase.nearby

import all.me.app.data.repository.news.NewsDataSource
import all.me.app.db_entity.NewsEntity
import all.me.app.domain.mapper.NewsMapper
import all.me.app.model.NewsItem
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.functions.Function
import io.reactivex.Observable

class NewsUseCase(schedulerProvider: RxDataSource, private val newsRepository: NewsDataSource) : UseCase3<List<NewsItem>, NewsUseCase.NewsParams, Int>(schedulerProvider.loadCount()) {
    override fun buildObservable(params: NewsParams): Observable<List<NewsItem>> {
        return newsRepository.searchNews(params.containerId, params.cursorId, params.skip, params.limit, params.keyword)
                .map(NewsListMapper)
    }

    override fun buildRegisterObservable(id: Int): Observable<List<NewsItem>> {
        return newsRepository.getNews(id).map(NewsIdListMapper)
    }

    /**
     * containerId and skip are required, limit defaults to 20, and cursorId and keyword default to
     * null, so NewsParams(3, 0) searches container 3 from the start, 20 at a time, with no
     * keyword.
     */
    class NewsParams(val containerId: Int, val skip: Int, val limit: Int = 20, val cursorId: Int? = null,
                     val keyword: String? = null)

    /**
     * Converts a search result; a null from toNewsList stays null instead of being copied into a
     * mutable list.
     */
    object NewsListMapper : Function<List<NewsEntity>, List<NewsItem>?> {
        override fun apply(it: List<NewsEntity>): List<NewsItem>? = toMutableNews(it)

        fun toMutableNews(it: List<NewsEntity>) = NewsMapper.toNewsList(it)?.toMutableList()
    }

    /**
     * Performs the same conversion as NewsListMapper and is used for the id-based stream.
     */
    object NewsIdListMapper : Function<List<NewsEntity>, List<NewsItem>?> {
        override fun apply(it: List<NewsEntity>): List<NewsItem>? = toMutableNews(it)

        fun toMutableNews(it: List<NewsEntity>) = NewsMapper.toNewsList(it)?.toMutableList()
    }
}
