/*
 * Gson-mapped place with nullable locality, country and code; any missing JSON key stays null.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class GeoAddressEntity {

    @SerializedName("locality")
    var locality: String? = null
    @SerializedName("country")
    var country: String? = null
    @SerializedName("code")
    var code: String? = null
}
