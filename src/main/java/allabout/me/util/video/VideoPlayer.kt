/*
 * Describes a feed video view built on a ToroPlayer. It exposes its view and an ExoPlayer
 * PlayerView, and takes a Video, click handlers, autoplay and looping flags, and the mute controls
 * used by VideoPlayerDelegate.
 */
package allabout.me.util.video

import all.me.app.model.video.Video
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import im.ene.toro.ToroPlayer

interface VideoPlayer : ToroPlayer {
    val view: View
    val playerView: PlayerView
    var toroPlayer: ToroPlayer
    fun setVideo(video: Video)
    fun setClicks(onSingleTap: (() -> Unit)? = null, onLongPress: (() -> Unit)? = null)
    fun setAutoPlay(autoPlay: Boolean)
    fun setLooping(looping: Boolean)
    fun mute()
    fun toggleSound()
    fun unmute()
}
