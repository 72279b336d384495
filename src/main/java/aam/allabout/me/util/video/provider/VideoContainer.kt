/*
 * Supplies the currently active video player and a way to schedule work for it.
 */
package aam.allabout.me.util.video.provider

import allabout.me.util.video.VideoPlayer

interface VideoContainer {
    fun getVideoPlayer(): VideoPlayer?
    fun postToPlayer(callback: () -> Unit)
}
