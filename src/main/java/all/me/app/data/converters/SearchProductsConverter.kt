/*
 * An ObjectBox transformer that resolves the item ids stored on a search record into product
 * entities through an injected lookup function.
 */
package all.me.app.data.converters

import all.me.app.db_entity.ProductEntity
import all.me.app.db_entity.internal.SearchEntity
import io.objectbox.reactive.DataTransformer

class SearchProductsConverter(
        private val mapper: (List<Long>) -> List<ProductEntity>
) : DataTransformer<List<SearchEntity>, List<ProductEntity>> {
    override fun transform(entity: List<SearchEntity>) =
            mapSearchProducts(entity)


    fun mapSearchProducts(source: List<SearchEntity>): List<ProductEntity> {
        if (source.isEmpty()) {
            return emptyList()
        }
        // The mapper runs only when a record exists, and it gets just the first record's itemsIds.
        return mapper(source[0].itemsIds)
    }
}
