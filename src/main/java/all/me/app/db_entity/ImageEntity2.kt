package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class ImageEntity2 {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("width")
    var width: Int? = null

    @SerializedName("height")
    var height: Int? = null
}
