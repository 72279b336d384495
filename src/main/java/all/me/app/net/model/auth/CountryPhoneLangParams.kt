/*
 * Carries country, phone and lang, either as Gson JSON fields or as a sorted parameter map.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class CountryPhoneLangParams(
    @SerializedName("country") private val country: String,
    @SerializedName("phone") private val phone: String,
    @SerializedName("lang") private val lang: String
) :
    ParamsProvider {
    /**
     * Resulting key order is country, lang, phone, which is alphabetical.
     */
    override fun toParams() = sortedMapOf("country" to country, "phone" to phone, "lang" to lang)
}
