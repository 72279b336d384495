/*
 * Request model with country, phone and code that Gson can serialize or toParams can flatten into
 * a map.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class CountryPhoneCodeRequest(
    @SerializedName("country") private val country: String,
    @SerializedName("phone") private val phone: String,
    @SerializedName("code") private val code: String
) :
    ParamsProvider {
    /**
     * The sorted map yields code, then country, then phone.
     */
    override fun toParams() = sortedMapOf("country" to country, "phone" to phone, "code" to code)
}
