/*
 * Holds phone, country code and code for Gson JSON and for a sorted parameter map built by
 * toParams.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class PhoneCountryCodeParams(
    @SerializedName("phone") private val phone: String,
    @SerializedName("country") private val countryCode: String,
    @SerializedName("code") private val code: String
) : ParamsProvider {
    /**
     * The countryCode property becomes key country; keys sort as code, country, phone.
     */
    override fun toParams() = sortedMapOf("country" to countryCode, "phone" to phone, "code" to code)
}
