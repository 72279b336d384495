/*
 * Holds phone, country and language; the property named code carries the country value in both
 * JSON and map.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class PhoneCountryLangParams(
    @SerializedName("phone") private val phone: String,
    @SerializedName("country") private val code: String,
    @SerializedName("lang") private val language: String
) : ParamsProvider {
    /**
     * Keys sort as country, lang, phone; country takes the code property.
     */
    override fun toParams() = sortedMapOf("country" to code, "phone" to phone, "lang" to language)
}
