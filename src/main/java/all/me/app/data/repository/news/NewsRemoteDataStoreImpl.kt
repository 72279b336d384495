/*
 * Fetches a page of news for a container from the network service, passing the paging and sort
 * arguments through unchanged.
 */
package all.me.app.data.repository.news

import all.me.app.net.news.NewsRepository

class NewsRemoteDataStoreImpl(private val newsAPIService: NewsRepository) : NewsRemoteDataSource {
    override fun getNews(containerId: Int, sort: Int?, skip: Int?, limit: Int?, sortBy: String?) = newsAPIService.loadNews(containerId, sort, skip, limit, sortBy)
}
