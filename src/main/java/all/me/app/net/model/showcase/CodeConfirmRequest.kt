/*
 * Request body that sends a single code string for confirmation.
 */
package all.me.app.net.model.showcase

import com.google.gson.annotations.SerializedName

data class CodeConfirmRequest(
    @SerializedName("code")
    val code: String
)
