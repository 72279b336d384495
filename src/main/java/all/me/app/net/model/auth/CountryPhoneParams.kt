/*
 * Country and phone pair, sent as JSON or as a sorted map.
 */
package all.me.app.net.model.auth

import com.google.gson.annotations.SerializedName

class CountryPhoneParams(
    @SerializedName("country") private val country: String,
    @SerializedName("phone") private val phone: String
) : ParamsProvider {
    /**
     * Key order is country, then phone.
     */
    override fun toParams() = sortedMapOf("country" to country, "phone" to phone)
}
