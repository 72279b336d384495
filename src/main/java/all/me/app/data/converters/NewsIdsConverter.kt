/*
 * A single shared ObjectBox transformer that turns news containers into the news ids of the first
 * container.
 */
package all.me.app.data.converters

import all.me.app.db_entity.container.NewsContainer
import io.objectbox.reactive.DataTransformer

object NewsIdsConverter : DataTransformer<List<NewsContainer>, List<Long>> {
    override fun transform(entity: List<NewsContainer>) = extractIds(entity)



    fun extractIds(source: List<NewsContainer>): List<Long> {
        val newsContainer = source.firstOrNull()

        // An empty list comes back whenever the safe call yields null, for example when the query
        // returned no container.
        return newsContainer?.newsIds ?: emptyList()
    }
}
