/*
 * Holds an image's url and pixel size parsed by Gson. After the base timestamp copy, it merges
 * each of these fields with those of another ImageEntity2.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class ImageEntity2 : BaseEntity() {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("width")
    var width: Int? = null

    @SerializedName("height")
    var height: Int? = null

    override fun <T : BaseEntity> copyTimestampFrom(obj: T) {
        super.copyTimestampFrom(obj)
        val entity = obj as ImageEntity2
        url = pickString(url, entity.url)
        width = pickInteger(width, entity.width)
        height = pickInteger(height, entity.height)
    }
}
