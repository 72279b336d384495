/*
 * Gson-mapped pair of the current and next paging requests. Two instances are equal when both
 * requests compare equal by ListRequestEntity rules, so page values are ignored; a missing request
 * hashes as 0.
 */
package all.me.core.db_entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MetaEntity2 constructor(@Expose @SerializedName("current") val current: ListRequestEntity? = null,
                             @Expose @SerializedName("next") val next: ListRequestEntity? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MetaEntity2) {
            return false
        }

        return current == other.current && next == other.next
    }

    override fun hashCode(): Int {
        var result = current.hashCode()
        result = 31 * result + next.hashCode()
        return result
    }

    override fun toString(): String = "MetaEntity2(current=$current, next=$next)"
}
