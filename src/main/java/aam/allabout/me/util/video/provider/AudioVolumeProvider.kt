/*
 * Reports the current volume of the music audio stream, as the platform AudioManager returns it,
 * through VolumeProvider.
 */
package aam.allabout.me.util.video.provider

import android.media.AudioManager

class AudioVolumeProvider(private val audioManager: AudioManager) : VolumeProvider {

    override fun getVolume(): Int {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }
}
