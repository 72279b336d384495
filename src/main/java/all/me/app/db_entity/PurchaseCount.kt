/*
 * Gson-read purchase count, staying 0 when "purchased" is missing.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class PurchaseCount {
    @SerializedName("purchased")
    val purchased: Int = 0
}
