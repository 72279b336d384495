/*
 * Describes one photo or video built from a path, with optional duration, cover, ratio and corner
 * style, plus selection and visibility flags for display. Unless a type is passed in, it is
 * computed at construction: 3 if the path is an existing file in a video format, otherwise 1, and
 * isPhoto and isVideo test those two codes. The same path backs the Entity base, the File, the Uri
 * and the http-URL check.
 */
package all.me.app.model

import all.me.app.model.adapter.RoundCornerType
import all.me.app.utils.UrlUtils
import all.me.core.ad.Entity
import all.me.core.utils.isVideoFormat
import android.net.Uri
import java.io.File
import java.io.Serializable

// type: 3 for a video file, 1 otherwise (photo)
data class Media(override val id: String = "", private val path: String, private val type: Int = File(path).let { if (it.isFile && it.isVideoFormat) 3 else 1 },
                 private val duration: Long = 0, private val cover: String? = null, private val ratio: Float = 0f, private var cornerType: RoundCornerType = RoundCornerType.TYPE_ALL) : Entity(path), Serializable {

    // Declared in the body rather than the constructor, so the data class equals, hashCode and
    // copy ignore selected and visible.
    private var selected: Boolean = false
    private var visible: Boolean = true
    private val file = File(path)

    companion object

    // Prefixes the id, so id "42" gives "id:42".
    fun getKey(): String {
        return "id:$id"
    }

    fun isPathValid() : Boolean {
        return UrlUtils.isHttpUrl(path)
    }

    fun isPhoto() = type == 1

    fun isVideo() = type == 3

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected() = selected

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible() = visible

    fun getFile() = file

    fun getUri(): Uri {
        return Uri.parse(path)
    }

    fun getPath(): String {
        return path
    }

    fun getType(): Int {
        return type
    }

    fun getDuration(): Long {
        return duration
    }

    fun getCover(): String? {
        return cover
    }

    fun getRatio(): Float {
        return ratio
    }

    fun setCornerType(cornerType: RoundCornerType) {
        this.cornerType = cornerType
    }
    fun getCornerType(): RoundCornerType {
        return cornerType
    }
}
