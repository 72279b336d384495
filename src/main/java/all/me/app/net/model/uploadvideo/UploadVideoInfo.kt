/*
 * Holds a video's path for upload, built from a Video through fromVideo.
 */
package all.me.app.net.model.uploadvideo

import all.me.app.model.video.Video

data class UploadVideoInfo (
    val videoPath: String
) {
    companion object {
        /**
         * Uses the string form of the URI that the video's info parses.
         */
        fun fromVideo(video: Video): UploadVideoInfo {
            return UploadVideoInfo(video.videoInfo.parseUri().toString())
        }
    }
}
