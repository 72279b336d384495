/*
 * Gson JSON body carrying an email and code, set once.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailCodeConfirm(@SerializedName("email") private val email: String, @SerializedName("code") private val code: String)
