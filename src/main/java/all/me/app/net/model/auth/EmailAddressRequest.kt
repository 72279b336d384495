/*
 * Gson JSON body holding one email, fixed at construction.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailAddressRequest(@SerializedName("email") private val email: String)
