/*
 * An RGBA color read from JSON by Gson; each channel is nullable and stays null when its key is
 * absent.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

data class AverageColor(
    @SerializedName("red")
    val red: Int?,
    @SerializedName("green")
    val green: Int?,
    @SerializedName("blue")
    val blue: Int?,
    @SerializedName("alpha")
    val alpha: Int?
)
