/*
 * Gson JSON body submitting an email together with a code.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailCodeSubmit(@SerializedName("email") private val email: String, @SerializedName("code") private val code: String)
