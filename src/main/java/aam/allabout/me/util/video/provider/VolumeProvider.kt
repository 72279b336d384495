/*
 * Reads a current volume level as an integer, which VideoPlayerDelegate uses to choose between
 * mute and unmute.
 */
package aam.allabout.me.util.video.provider

interface VolumeProvider {
    fun getVolume(): Int
}
