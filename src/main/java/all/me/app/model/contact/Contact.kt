/*
 * Holds a contact whose display details come from its nested ContactMeta. The companion copy
 * rebuilds that meta instead of sharing it.
 */
package all.me.app.model.contact

import all.me.core.ad.Entity

/**
 * The Entity id comes from contactMeta.id2, not from objectId.
 */
data class Contact(
    val objectId: String,
    val refererId: String,
    val name: String,
    val email: String?,
    val phone: String?,
    val contactMeta: ContactMeta
) : Entity(contactMeta.id2) {

    fun getFullName(): String = contactMeta.fullName
    /**
     * Returns the large avatar URL from the meta, or null when there is no avatar.
     */
    fun getMetaName(): String? = contactMeta.avatarUrl

    companion object {
        /**
         * Scalar fields are passed as they are, but the meta goes through ContactMeta.copy, so its
         * statuses come out normalized to two entries.
         */
        fun copy(contact: Contact): Contact {
            return Contact(
                contact.objectId,
                contact.refererId,
                contact.name,
                contact.email,
                contact.phone,
                ContactMeta.copy(contact.contactMeta)
            )
        }
    }
}
