/*
 * Holds country, phone and code for Gson JSON bodies, and exposes them as a key-sorted parameter
 * map.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class CountryPhoneCodeBody(
    @SerializedName("country") private val country: String,
    @SerializedName("phone") private val phone: String,
    @SerializedName("code") private val code: String
) :
    ParamsProvider {
    /**
     * The map orders its keys as code, country, phone.
     */
    override fun toParams() = sortedMapOf("country" to country, "phone" to phone, "code" to code)
}
