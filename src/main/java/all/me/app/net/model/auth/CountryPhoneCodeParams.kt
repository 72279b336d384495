/*
 * Carries country, phone and code, both as Gson-named JSON fields and as sorted string parameters.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class CountryPhoneCodeParams(
    @SerializedName("country") private val country: String,
    @SerializedName("phone") private val phone: String,
    @SerializedName("code") private val code: String
) :
    ParamsProvider {
    /**
     * Keys sort alphabetically to code, country, phone, whatever order they are listed in here.
     */
    override fun toParams() = sortedMapOf("country" to country, "phone" to phone, "code" to code)
}
