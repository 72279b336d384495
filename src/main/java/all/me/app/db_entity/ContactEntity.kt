/*
 * Describes a stored contact that ObjectBox persists and Gson reads from JSON, with an optional
 * nested meta record. Hashing uses refererId alone, while equality also checks name, e-mail, phone
 * and meta. copyTimestampFrom merges another contact into this one field by field through
 * pickValue. containsData backs a case-insensitive text filter over the contact's own fields and,
 * when meta is present, its full name.
 */
package all.me.app.db_entity

import all.me.core.utils.combineTwo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.objectbox.annotation.Entity

@Entity
class ContactEntity : IdEntity {

    @SerializedName("contactName")
    @Expose
    var contactName: String = ""

    @SerializedName("refererId")
    @Expose
    var refererId: String = ""

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("contact")
    @Expose
    var contactMeta: ContactMetaEntity? = null

    constructor() : super()

    /**
     * Every field read here is also compared in equals, so equal contacts always share a hash;
     * contacts with the same refererId but different names still collide.
     */
    override fun hashCode(): Int {
        return refererId.hashCode()
    }

    /**
     * The id from IdEntity is not compared, so two rows holding the same data count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ContactEntity) {
            if (refererId == other.refererId &&
                contactName == other.contactName &&
                email == other.email &&
                phone == other.phone &&
                contactMeta == other.contactMeta
            ) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        return "ContactEntity(id=$id" +
                "refererId=$refererId" +
                "contactName=$contactName" +
                "email=$email" +
                "phone=$phone)"
    }

    /**
     * Requires entity to be a ContactEntity; any other BaseEntity makes the cast throw
     * ClassCastException. Each field is then merged with pickValue after the parent's timestamp
     * copy.
     */
    override fun <T : BaseEntity> copyTimestampFrom(entity: T) {
        super.copyTimestampFrom(entity)
        val contactEntity = entity as ContactEntity
        refererId = pickValue(refererId, contactEntity.refererId)
        contactName = pickValue(contactName, contactEntity.contactName)
        email = pickValue(email, contactEntity.email)
        phone = pickValue(phone, contactEntity.phone)
        contactMeta = pickValue(contactMeta, contactEntity.contactMeta)
    }

    /**
     * Case-insensitive search in name, phone, e-mail and the contact's full name.
     */
    fun containsData(searchText: String): Boolean {
        // A null result from combineTwo (no meta) falls back to name, phone and e-mail only.
        return combineTwo(this, contactMeta) { contact, contactMeta ->
            val query = searchText.toLowerCase()

            val contactName = contact.contactName.toLowerCase()
            // Phone is not lowercased but the query is, so a phone holding upper-case letters
            // never matches them; digits and symbols match as typed.
            val phone = contact.phone ?: ""
            val email = contact.email?.toLowerCase() ?: ""

            if (contactName.contains(query) ||
                phone.contains(query) ||
                email.contains(query)
            ) return@combineTwo true

            // Reached only when name, phone and e-mail all miss; for the query "Ann", the
            // lowercase "ann" matches a full name of "Joanna Smith".
            val fullName = contactMeta.fullName.toLowerCase()
            fullName.contains(query)
        } ?: (contactName.toLowerCase().contains(searchText.toLowerCase()) ||
                (phone ?: "").contains(searchText.toLowerCase()) ||
                (email?.toLowerCase() ?: "").contains(searchText.toLowerCase()))
    }
}
