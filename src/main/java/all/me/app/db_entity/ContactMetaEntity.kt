/*
 * Gson-mapped contact summary keyed by the JSON "_id", with avatar, sub-status codes, privacy and
 * a deleted flag. Equality and hashing read the same seven fields, so avatar comparison relies on
 * AvatarEntity's own equals and hashCode.
 */
package all.me.app.db_entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContactMetaEntity  {
    @Expose
    @SerializedName("_id")
    var id = ""

    @Expose
    @SerializedName("name")
    var name = ""

    @Expose
    @SerializedName("fullName")
    var fullName = ""

    @Expose
    @SerializedName("avatar")
    var avatar: AvatarEntity? = null

    @Expose
    @SerializedName("subStatus")
    var subStatus: List<Long>? = null

    @Expose
    @SerializedName("privacy")
    var privacy = 0


    @Expose
    @SerializedName("deleted")
    var deleted: Boolean = false
        /**
         * The private setter only restricts Kotlin callers; Gson fills the field by reflection.
         */
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match rather than an is-check, so a subclass instance never equals a
        // ContactMetaEntity.
        if (javaClass != other?.javaClass) return false

        other as ContactMetaEntity

        if (id != other.id) return false
        if (name != other.name) return false
        if (fullName != other.fullName) return false
        if (privacy != other.privacy) return false
        if (deleted != other.deleted) return false
        if (subStatus != other.subStatus) return false
        if (avatar != other.avatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + fullName.hashCode()
        // A null avatar or subStatus contributes 0 to the running hash.
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (subStatus?.hashCode() ?: 0)
        result = 31 * result + privacy
        result = 31 * result + deleted.hashCode()
        return result
    }


}
