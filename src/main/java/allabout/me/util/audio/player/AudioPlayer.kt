/*
 * Playback contract covering source loading, play toggling, seeking, pausing, stopping and
 * duration.
 */
package allabout.me.util.audio.player

interface AudioPlayer {

    fun addListener(listener: PlaybackListener?)
    fun setDataSource(data: String)
    fun play()
    fun seekTo(position: Long)
    fun pause()
    fun stop()
    fun getDuration(): Int
}
