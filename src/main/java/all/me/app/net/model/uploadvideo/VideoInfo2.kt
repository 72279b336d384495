/*
 * Gson model of video info, with the id read from _id; each field stays null when its key is
 * absent.
 */
package all.me.app.net.model.uploadvideo

import all.me.app.db_entity.CoverEntity
import all.me.app.db_entity.Mp4Entity
import com.google.gson.annotations.SerializedName

class VideoInfo2 {
    @SerializedName("_id")
    val id: String? = null

    @SerializedName("duration")
    val duration: Double? = null

    @SerializedName("covers")
    val covers: List<CoverEntity>? = null

    @SerializedName("mp4")
    val mp4: Mp4Entity? = null
}
