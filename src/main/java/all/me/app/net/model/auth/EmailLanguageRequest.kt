/*
 * Gson body whose language property is serialized under the JSON key lang.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class EmailLanguageRequest(
    @SerializedName("email") private val email: String,
    @SerializedName("lang") private val language: String
)
