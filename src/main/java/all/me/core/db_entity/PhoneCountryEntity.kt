/*
 * Gson-mapped country with a name and a code read from the icc key.
 */
package all.me.core.db_entity

import all.me.app.db_entity.BaseEntity
import com.google.gson.annotations.SerializedName

class PhoneCountryEntity @JvmOverloads constructor(
        @SerializedName("name")
        val name: String? = null,

        @SerializedName("icc")
        val code: String? = null
) : BaseEntity() {
    /**
     * Never reports itself stale, whatever its age.
     */
    override fun isStale(): Boolean = false
}
