/*
 * Gson model with the same on and sound_on keys as ChannelSetting.
 */
package all.me.app.net.model.user

import com.google.gson.annotations.SerializedName

class OnOffSetting(@SerializedName("on")
                   val on: Boolean,
                   @SerializedName("sound_on")
                   val soundOn: Boolean)
