/*
 * Gson JSON body with email and code fields, private and immutable.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailCodeRequest(@SerializedName("email") private val email: String, @SerializedName("code") private val code: String)
