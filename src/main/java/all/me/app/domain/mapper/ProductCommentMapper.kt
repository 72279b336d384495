/*
 * Converts stored product comments into ProductComment models, formatting the creation date and
 * resolving the author and parent through their mappers.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ProductCommentEntity
import all.me.app.model.comment.ProductComment
import all.me.app.utils.DateType
import all.me.app.utils.DateFormatterFactory.createFormatter

object ProductCommentMapper {
    fun toModel(entity: ProductCommentEntity): ProductComment = with(entity) {
        // A null image list becomes an empty list and null image sets are filtered out; the parent
        // is read from the parentDb relation target.
        ProductComment(
            id,
            deleted,
            likes,
            text,
            productId,
            createFormatter(DateType.COMMON).format(dateCreated),
            PhotoImageMapper.toModels(images)?.filterNotNull() ?: emptyList(),
            AuthorMapper.toModel(getAuthor()),
            ParentMapper.toModel(parentDb.target)
        )
    }

    fun toModels(entityCollection: Collection<ProductCommentEntity>): List<ProductComment> {
        return entityCollection.map { toModel(it) }.toMutableList()
    }
}
