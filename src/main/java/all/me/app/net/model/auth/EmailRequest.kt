/*
 * Gson JSON body with a single private email field.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailRequest (@SerializedName("email") private val email: String)
