/*
 * Builds NewsItem models from stored news entities, pairing the mapped post with a product that
 * may be absent; toNewsList applies toNews to each entity in a list.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.NewsEntity
import all.me.app.model.NewsItem
import all.me.core.utils.combineTwo

object NewsMapper {

    @JvmStatic
    fun toNews(entity: NewsEntity?): NewsItem? {
        // A null entity yields null instead of an item.
        return entity?.let { news ->
            NewsItem(
                PostMapper.toModel(news.getPostTarget()),
                // The product is only mapped when both the product and its author are present
                combineTwo(news.getProductTarget(), news.getProductTarget()?.placement2) { product, _ ->
                    ProductMapper.toModel(product)
                }
            )
        }
    }

    @JvmStatic
    fun toNewsList(list: List<NewsEntity>?): List<NewsItem>? {
        // A null list gives null and an empty list gives an empty list; the list's elements are
        // non-null and toNews returns null only for a null entity, so mapNotNull drops none.
        return list?.mapNotNull { toNews(it) }?.toList()
    }
}
