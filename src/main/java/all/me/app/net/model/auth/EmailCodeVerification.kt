/*
 * Gson JSON body holding an email and code, neither exposed publicly.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailCodeVerification(
    @SerializedName("email") private val email: String,
    @SerializedName("code") private val code: String
)
