/*
 * Keeps the active video's mute state in line with volume changes. On volume up or down it asks
 * the VideoContainer for the playing player, and in a callback the container schedules it reads
 * the level from VolumeProvider. It mutes at zero or below and unmutes otherwise; volume up never
 * mutes.
 */
package allabout.me.util.video

import aam.allabout.me.util.video.provider.VideoContainer
import aam.allabout.me.util.video.provider.VolumeProvider

class VideoPlayerDelegate(
        private val videoContainer: VideoContainer,
        private val volumeProvider: VolumeProvider
) {

    fun volumeUp() {
        forEachVideoPlayer(::onVolumeUpInternal)
    }

    fun volumeDown() {
        forEachVideoPlayer(::onVolumeDownInternal)
    }

    // Only the player the container reports as active is affected.
    private fun forEachVideoPlayer(callback: (VideoPlayer) -> Unit) {
        // The volume is read when the posted callback runs, not when this method is called, so a
        // delayed post sees the level after the change.
        videoContainer.getVideoPlayer()?.let { videoPlayer ->
            videoContainer.postToPlayer {
                callback.invoke(videoPlayer)
            }
        }
    }

    private fun onVolumeUpInternal(videoPlayer: VideoPlayer) {
        if (volumeProvider.getVolume() > 0)
            videoPlayer.unmute()
    }

    private fun onVolumeDownInternal(videoPlayer: VideoPlayer) {
        if (volumeProvider.getVolume() <= 0)
            videoPlayer.mute()
        else
            videoPlayer.unmute()
    }
}
