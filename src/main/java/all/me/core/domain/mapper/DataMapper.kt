/*
 * Maps a stored MetaEntity2 to the Meta model by copying skip, offset and limit from its current
 * and next requests.
 */
package all.me.core.domain.mapper

import all.me.core.ad.ListRequest
import all.me.core.ad.Meta
import all.me.core.db_entity.ListRequestEntity
import all.me.core.db_entity.MetaEntity2

object DataMapper {

    @JvmStatic
    fun toModel(entity: MetaEntity2): Meta = Meta(toModel(entity.current), toModel(entity.next))

    @JvmStatic
    fun toMeta(entity: MetaEntity2): Meta = toModel(entity)

    /**
     * A missing request stays null instead of becoming an empty ListRequest.
     */
    private fun toModel(entity: ListRequestEntity?): ListRequest? =
            entity?.let { ListRequest(it.skip, it.offset, it.limit) }
}
