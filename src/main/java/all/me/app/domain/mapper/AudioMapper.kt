/*
 * Converts stored audio entities into chat AudioAttach models, and builds a new AudioEntity for a
 * local audio file path. The file's duration is read from the file itself.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.AudioEntity
import all.me.app.model.chat.AudioAttach
import all.me.core.utils.MediaFileUtils
import java.io.File

object AudioMapper {

    fun map(entity: AudioEntity): AudioAttach {
        // A null upload percent is reported as 0, so the attachment always carries a number.
        return AudioAttach(
            id = entity.id,
            name = entity.name,
            url = entity.url,
            mimeType = entity.mimeType,
            duration = entity.duration,
            size = entity.size,
            isUploading = entity.isUploading,
            percent = entity.percent ?: 0
        )
    }

    fun fromPath(filePath: String?): AudioEntity? {
        // A null path gives a null entity rather than an error, so callers must handle the missing
        // attachment.
        if (filePath == null) return null

        val path = MediaFileUtils.toFilePath(filePath)
        // duration is read in milliseconds and stored in seconds
        val entity = AudioEntity("internal_id", filePath, 0L, "",
            MediaFileUtils.readAudioDuration(File(path)) / 1000
        )
        // The id is set again after construction to the same fixed "internal_id" value passed to
        // the constructor.
        entity.id = "internal_id"

        return entity
    }
}
