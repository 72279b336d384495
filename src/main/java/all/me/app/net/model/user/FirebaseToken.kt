/*
 * Gson wrapper holding one nullable token under the key token.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

class FirebaseToken(@SerializedName("token") val token: String?)
