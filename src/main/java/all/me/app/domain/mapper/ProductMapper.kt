/*
 * Converts stored products into Product models in one positional constructor call, formatting the
 * dates and resolving the author, placement and customer relations through AuthorMapper.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ProductEntity
import all.me.app.model.product.Product
import all.me.app.utils.DateType
import all.me.app.utils.DateFormatterFactory.createFormatter

object ProductMapper {
    fun toModel(entity: ProductEntity): Product = with(entity) {
        // Sold state is derived from dateSold: with no sale date the flag is false and the
        // formatted sale date is an empty string. A null subStatus gives 0L, a missing category
        // gives an empty key, and null image or video lists become empty lists.
        Product(
            id,
            status,
            likes,
            likes,
            comments,
            views,
            event,
            dateSold != null,
            returned,
            price,
            createFormatter(DateType.COMMON).format(dateCreated),
            this.dateSold?.let { saleDate -> createFormatter(DateType.COMMON).format(saleDate) } ?: "",
            this.title,
            this.text,
            this.subStatus ?: 0L,
            PhotoImageMapper.toModels(this.images)?.filterNotNull() ?: emptyList(),
            VideoMapper.toVideos(this.videos)?.filterNotNull() ?: emptyList(),
            AuthorMapper.toModel(authorDb.target),
            AuthorMapper.toModel(placementDb.target),
            AuthorMapper.toModel(customerDb.target),
            category?.titleLocaliseKey ?: "",
            geoPlace,
            deleted
        )
    }

    fun toModels(entityCollection: Collection<ProductEntity>): List<Product> {
        return entityCollection.map { toModel(it) }.toMutableList()
    }
}
