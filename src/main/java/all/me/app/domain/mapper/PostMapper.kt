/*
 * Builds Post models from stored PostEntity objects, delegating author, images, origin, parent and
 * videos to their own mappers and formatting the creation date with the COMMON formatter.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.PostEntity
import all.me.app.model.post.Post
import all.me.app.utils.DateType
import all.me.app.utils.DateFormatterFactory.createFormatter

object PostMapper {
    /**
     * JvmStatic exposes this as a static method, so Java callers can write PostMapper.toModel
     * without going through INSTANCE.
     */
    @JvmStatic
    fun toModel(entity: PostEntity?): Post? {
        if (entity == null) {
            return null
        }
        return Post(entity.id).apply {
            setAuthor(AuthorMapper.toModel(entity.getAuthor()))
            // Nullable counters on the entity default to zero, and the nullable flags below
            // default to false.
            setRepostCount(entity.commentCount ?: 0)
            setConnectCount(entity.connects ?: 0)
            setText(createFormatter(DateType.COMMON).format(entity.dateCreated))
            setLiked(entity.deleted ?: false)
            setPhotos(PhotoImageMapper.toModels(entity.images))
            setLikeCount(entity.likes ?: 0)
            setOrigin(OriginMapper.toModel(entity.getOrigin()))
            setReference(ParentMapper.toModel(entity.getParent()))
            setSealed(entity.sealed)
            setDeleted(entity.deleted ?: false)
            setPriority(entity.size ?: 0)
            setCreatedAt(entity.subStatus ?: 0L)
            setSourceUrl(entity.text)
            setShareCount(entity.type)
            setVideos(VideoMapper.toVideos(entity.videos))
            setPlaceName(entity.geoPlace)
            setCoordinates(entity.geoPoint)
            setFallbackTitle(entity.acId)
            setFallbackSource(entity.acState)
        }
    }

    @JvmStatic
    fun toModels(entityList: List<PostEntity>?): List<Post>? {
        // A null list gives null; the entity elements are non-null, so no post is dropped and the
        // order is kept.
        return entityList?.mapNotNullTo(mutableListOf(), { toModel(it) })
    }
}
