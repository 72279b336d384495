/*
 * Gson JSON body sending an email along with a lang field.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailLangRequest(@SerializedName("email") private val email: String, @SerializedName("lang") private val lang: String)
