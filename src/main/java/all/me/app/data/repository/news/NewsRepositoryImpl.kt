/*
 * Joins the remote and local stores. A remote page is written into the local feed and only its
 * metadata goes back to the caller, while searchNews and getNews read local storage alone.
 */
package all.me.app.data.repository.news

class NewsRepositoryImpl(private val newsRemoteDataStore: NewsRemoteDataSource, private val newsLocalDataStore: NewsLocalDataSource) : NewsDataSource {
    override fun searchNewsFiltered(containerId: Int, sort: Int?, skip: Int?, limit: Int?, sortBy: String?, clear: Boolean) = newsRemoteDataStore.getNews(containerId, sort, skip, limit, sortBy)
            .flatMap() { it ->
                val (list, meta) = it
                // When clear is true the container's stored ids are replaced instead of appended
                // to, and each save emission is mapped to the page's meta.
                newsLocalDataStore.saveNews(containerId, list, clear)
                        .map { meta }
            }

    override fun searchNews(containerId: Int, sort: Int?, skip: Int?, limit: Int?, sortBy: String?) = newsLocalDataStore.searchNews(containerId, sort, skip, limit, sortBy)

    override fun getNews(containerId: Int) = newsLocalDataStore.getNews(containerId)
}
