/*
 * Gson JSON body for email, fullName and lang, the last taken from the language property.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class SignUpRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("fullName") private val fullName: String,
    @SerializedName("lang") private val language: String
)
