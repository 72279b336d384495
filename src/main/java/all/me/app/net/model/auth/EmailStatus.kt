/*
 * Gson-mapped flags exists and confirmed, each false when the constructor omits it.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailStatus(
    @SerializedName("exists") val exists: Boolean = false,
    @SerializedName("confirmed") val confirmed: Boolean = false
)
