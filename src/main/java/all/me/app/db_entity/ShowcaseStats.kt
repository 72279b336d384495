/*
 * Gson-mapped showcase counters and profit; JSON key "all" fills total, and missing keys leave
 * fields at zero.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class ShowcaseStats {

    @SerializedName("all")
    var total: Int = 0

    @SerializedName("opened")
    var opened: Int = 0

    @SerializedName("closed")
    val closed: Int = 0

    @SerializedName("rejected")
    val rejected: Int = 0

    @SerializedName("showcaseProfit")
    val showcaseProfit: Double = 0.0

}
