/*
 * Audio attachment metadata with upload progress; data-class equality covers every constructor
 * field, including the mutable state.
 */
package all.me.app.model.chat

data class AudioAttach(
        val id: String,
        val name: String,
        val url: String,
        val size: Long,
        val mimeType: String,
        val duration: Long,
        var state: Int = 0,
        val isUploading: Boolean,
        val percent: Int
) {
    companion object
}
