/*
 * Maps contacts in both directions between ContactEntity and the Contact model. The contact meta
 * is converted through ContactMetaMapper on each side. The list functions apply the single-item
 * mapping in order.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ContactEntity
import all.me.app.model.contact.Contact

object ContactMapper {
    fun mapAll(contacts: List<ContactEntity>) = contacts.map { map(it) }

    fun map(entity: ContactEntity): Contact {
        val id = entity.id
        val refererId = entity.refererId
        val name = entity.contactName
        val email = entity.email
        val phone = entity.phone
        // The entity must already have its contactMeta. A null value throws a NullPointerException
        // here, and because mapAll maps every element, one such contact fails the whole list.
        val contactMeta = ContactMetaMapper.map(entity.contactMeta!!)

        return Contact(
            objectId = id,
            refererId = refererId,
            name = name,
            email = email,
            phone = phone,
            contactMeta = contactMeta
        )
    }

    fun mapAllToEntity(contacts: List<Contact>) = contacts.map { mapToEntity(it) }

    fun mapToEntity(contact: Contact): ContactEntity {
        // The entity is built empty and filled with setters, so any entity field not assigned
        // below keeps the default that ContactEntity gives it.
        val contactEntity = ContactEntity()
        contactEntity.id = contact.objectId
        contactEntity.refererId = contact.refererId
        contactEntity.contactName = contact.name
        contactEntity.email = contact.email
        contactEntity.phone = contact.phone
        contactEntity.contactMeta = ContactMetaMapper.mapToEntity(contact.contactMeta)

        return contactEntity
    }
}
