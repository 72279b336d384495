/*
 * Converts contact meta between the stored ContactMetaEntity and the ContactMeta model. The avatar
 * is converted through AvatarMapper in each direction.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ContactMetaEntity
import all.me.app.model.contact.ContactMeta

object ContactMetaMapper {

    fun map(entity: ContactMetaEntity): ContactMeta {
        // The entity's subStatus becomes subStatuses and deleted becomes isDeleted, so the model
        // names differ from the stored ones.
        return ContactMeta(
            id2 = entity.id,
            name = entity.name,
            fullName = entity.fullName,
            avatar = AvatarMapper.toAvatar(entity.avatar),
            subStatuses = entity.subStatus,
            privacy = entity.privacy,
            isDeleted = entity.deleted
        )
    }

    fun mapToEntity(meta: ContactMeta): ContactMetaEntity {
        // This direction assigns the id, name, full name, privacy, sub-status and avatar; any
        // other field stays at the default that ContactMetaEntity gives it.
        val contactMetaEntity = ContactMetaEntity()
        contactMetaEntity.id = meta.id2
        contactMetaEntity.name = meta.name
        contactMetaEntity.fullName = meta.fullName
        contactMetaEntity.privacy = meta.privacy
        contactMetaEntity.subStatus = meta.subStatuses
        contactMetaEntity.avatar = AvatarMapper.toEntity(meta.avatar)

        return contactMetaEntity
    }
}
