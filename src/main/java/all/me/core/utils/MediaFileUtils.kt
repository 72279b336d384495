/*
 * Converts between file paths and file URI strings, and reads an audio duration with
 * MediaExtractor. readAudioDuration takes the first track whose MIME type starts with "audio/" and
 * returns its duration in microseconds. It releases the extractor on every path and returns -1
 * when no audio track is found or reading fails. toFilePath throws for URIs that are not absolute
 * file URIs.
 */
package all.me.core.utils

import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import java.io.File
import java.io.IOException
import java.net.URI

object MediaFileUtils {

    fun toFileUriString(path: String): String {
        return Uri.fromFile(File(path)).toString()
    }

    fun toFilePath(uri: String): String {
        return File(URI(uri)).path
    }

    fun readAudioDuration(file: File): Long {
        val extractor = MediaExtractor()
        try {
            extractor.apply {
                setDataSource(file.path)
            }
            var format: MediaFormat? = null
            val trackCount = extractor.trackCount
            var trackIndex = 0
            while (trackIndex < trackCount) {
                format = extractor.getTrackFormat(trackIndex)
                val mime = format.getString(MediaFormat.KEY_MIME)
                if (mime.startsWith("audio/")) {
                    extractor.selectTrack(trackIndex)
                    break
                }
                trackIndex++
            }
            // trackIndex equals trackCount only when the loop ends without a break. The
            // IOException thrown here is caught below and logged, and -1 is returned.
            if (trackIndex == trackCount) {
                throw IOException("No audio track found in $file")
            } else {
                return format?.getLong(MediaFormat.KEY_DURATION) ?: -1
            }
        } catch (e: IOException) {
            com.orhanobut.logger.Logger.e(e, "AudioUtils.readRecordDuration")
        } finally {
            extractor.release()
        }
        return -1
    }
}
