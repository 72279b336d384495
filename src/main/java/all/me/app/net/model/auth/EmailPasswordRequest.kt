/*
 * Gson JSON body holding an email and password, private and immutable once constructed.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailPasswordRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("password") private val password: String
)
