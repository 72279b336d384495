/*
 * Gson JSON body carrying only an email and no other fields.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailLookupRequest(@SerializedName("email") private val email: String)
