/*
 * Gson JSON body pairing an email with a code, both immutable.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailCodeCheck(@SerializedName("email") private val email: String, @SerializedName("code") private val code: String)
