/*
 * Callbacks AudioPlayerImpl fires for prepare, play, pause, stop, seek, errors and position ticks.
 */
package allabout.me.util.audio.player

interface PlaybackListener {


    fun onPositionUpdate(position: Long)

    fun onError(error: Throwable)

    fun onSeeked(position: Long)

    fun onPrepared()

    fun onPlay()

    fun onPause()

    fun onStop()
}
