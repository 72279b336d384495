/*
 * Sign-in request body with a token and its type; platform is sent as android unless overridden.
 */
package all.me.app.net.model.push

import com.google.gson.annotations.SerializedName

class SocialSignInRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("platform")
    val platform: String = "android"
)
