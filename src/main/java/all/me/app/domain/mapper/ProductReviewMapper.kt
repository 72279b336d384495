package all.me.app.domain.mapper

import all.me.app.db_entity.ProductReviewEntity
import all.me.app.model.product.ProductReview
import all.me.app.utils.DateType
import all.me.app.utils.DateFormatterFactory.createFormatter

object ProductReviewMapper {
    fun toModel(entity: ProductReviewEntity): ProductReview = with(entity) {
        // The nested product goes fully through ProductMapper, converting its images, videos and
        // authors too. Null image sets are filtered out here. Author, product and seller are read
        // through the getters, from the stored relations (the Gson fields are cleared on save).
        ProductReview(
            id,
            rating,
            deleted,
            createFormatter(DateType.COMMON).format(dateCreated),
            text,
            PhotoImageMapper.toModels(images)?.filterNotNull() ?: emptyList(),
            AuthorMapper.toModel(getAuthor()),
            ProductMapper.toModel(getProduct()),
            AuthorMapper.toModel(getSeller())
        )
    }

    fun toModels(entityCollection: Collection<ProductReviewEntity>): List<ProductReview> =
        entityCollection.map { toModel(it) }.toMutableList()
}
