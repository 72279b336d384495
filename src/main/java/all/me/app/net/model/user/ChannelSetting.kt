/*
 * Gson model pairing an on flag with a sound_on flag.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

class ChannelSetting(
    @SerializedName("on")
    val on: Boolean,
    @SerializedName("sound_on")
    val soundOn: Boolean
)
