/*
 * Gson-mapped wrapper around a nullable price, null when the JSON omits it.
 */
package all.me.app.db_entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PriceEntity {
    @Expose
    @SerializedName("price")
    var price: Double? = null
        private set
}
