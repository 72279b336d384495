/*
 * Holds phone, country code, full name and language for registration-style calls, sent as Gson
 * JSON or flattened by toParams into a sorted map.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class PhoneFullNameLangParams(
    @SerializedName("phone") private val phone: String,
    @SerializedName("country") private val countryCode: String,
    @SerializedName("fullName") private val fullName: String,
    @SerializedName("lang") private val language: String
) : ParamsProvider {
    /**
     * TreeMap orders keys country, fullName, lang, phone, whatever order they are listed in.
     */
    override fun toParams() = sortedMapOf(
        "country" to countryCode,
        "phone" to phone,
        "fullName" to fullName,
        "lang" to language
    )
}
