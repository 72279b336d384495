package allabout.me.util.video

import all.me.app.model.video.Video
import android.view.View
import im.ene.toro.ToroPlayer

/**
 * Extends ToroPlayer, so every implementation can be used wherever a ToroPlayer is expected.
 */
interface VideoPlayer : ToroPlayer {
    fun setVideo(video: Video)
    fun bindPlayer(callback: ToroPlayer)
    fun setClicks(onLongClick: (() -> Unit)? = null, onClick: (() -> Unit)? = null)
    fun setAutoPlay(autoPlay: Boolean)
    fun setLooping(boolean: Boolean)
    fun getVideoView(): View?
    fun mute()
    fun pausePlayback()
    fun unmute()
}
