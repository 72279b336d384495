/*
 * Gson-mapped paging request with skip, offset and limit. Equality and hashCode cover only those
 * three, so page never affects them; a null skip or offset hashes as 0.
 */
package all.me.core.db_entity

import com.google.gson.annotations.SerializedName

class ListRequestEntity constructor(@SerializedName("skip") val skip: Int? = null,
                                    @SerializedName("offset") val offset: String? = null,
                                    @SerializedName("limit") val limit: Int = 0) {

    /**
     * Set after construction and left out of equals, hashCode and toString.
     */
    var page: Int = 0

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListRequestEntity) {
            return false
        }

        return skip == other.skip && offset == other.offset && limit == other.limit
    }

    override fun hashCode(): Int {
        var result = skip.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + limit
        return result
    }

    override fun toString(): String = "ListRequestEntity(skip=$skip, offset=$offset, limit=$limit)"

}
