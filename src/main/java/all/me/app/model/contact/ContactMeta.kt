/*
 * Holds a contact's metadata, itself an Entity keyed by id2. The companion copy builds a new
 * avatar, cuts or pads subStatuses to two entries, and keeps the other fields.
 */
package all.me.app.model.contact

import all.me.app.model.image.Avatar
import all.me.core.ad.Entity

/**
 * subStatuses and privacy are var, so they can change after construction.
 */
data class ContactMeta(
    val id2: String,
    val name: String,
    val fullName:String,
    val avatar: Avatar?,
    var subStatuses: List<Long>?,
    var privacy: Int,
    val isDeleted: Boolean
) : Entity(id2) {

    /**
     * Every instance starts disabled, copies included.
     */
    init { setEnabled(false) }

    /**
     * Takes the large size of the avatar, or null when there is no avatar.
     */
    val avatarUrl: String?
        get() = avatar?.large

    companion object {
        /**
         * A null avatar and a null subStatuses stay null in the copy.
         */
        fun copy(contactMeta: ContactMeta): ContactMeta {
            val avatar = contactMeta.avatar?.let {
                Avatar(
                    it.small,
                    it.large,
                    it.medium,
                    it.original
                )
            }
            // The copy always holds exactly two statuses, missing ones become 0
            val statuses =
                contactMeta.subStatuses?.let { listOf(it.getOrElse(0) { 0 }, it.getOrElse(1) { 0 }) }
            // With subStatuses [1, 2, 3] the copy holds [1, 2], and with [5] it holds [5, 0].
            return ContactMeta(
                contactMeta.id2,
                contactMeta.name,
                contactMeta.fullName,
                avatar,
                statuses,
                contactMeta.privacy, contactMeta.isDeleted
            )
        }
    }
}
