/*
 * Holds attachment metadata that Gson reads from JSON. Every field defaults to an empty string,
 * and only id can be read outside the class.
 */
package all.me.app.net.model.attachment

import com.google.gson.annotations.SerializedName

class AttachmentInfo {
    @SerializedName("_id")
    var id : String = ""
        private set
    @SerializedName("name")
    private var name : String = ""
    @SerializedName("originalName")
    private var originalName : String = ""
    @SerializedName("url")
    private var url : String = ""
    @SerializedName("mimetype")
    private var mimeType : String = ""
}
