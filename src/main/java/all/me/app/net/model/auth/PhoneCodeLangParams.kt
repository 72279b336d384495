/*
 * Holds phone, country code and code; Gson names the countryCode property country, and toParams
 * returns these three values as a sorted map.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class PhoneCodeLangParams(
    @SerializedName("phone") private val phone: String,
    @SerializedName("country") private val countryCode: String,
    @SerializedName("code") private val code: String
) : ParamsProvider {
    /**
     * countryCode goes out under key country; map order is code, country, phone.
     */
    override fun toParams() = sortedMapOf("country" to countryCode, "phone" to phone, "code" to code)
}
