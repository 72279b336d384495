/*
 * Wraps a single SimpleExoPlayer that plays progressive audio from files or HTTP. load releases
 * any previous player, builds a new paused one, chooses a data source by URI scheme and prepares
 * it. Its event listener turns the first READY state into onPrepared and ENDED into the completion
 * callback. start and pause only flip playWhenReady, and isPlaying requires both READY and
 * playWhenReady.
 */
package allabout.me.util.audio.player

import android.content.Context
import android.net.Uri
import com.orhanobut.logger.Logger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory

class ExoAudioPlayer(private val context: Context) {

    companion object {
    }

    private var player: SimpleExoPlayer? = null

    private var uri: String = ""
    /**
     * Must be set before the player first reaches READY. The event listener below skips the call
     * when it is unset.
     */
    private lateinit var onPreparedListener: OnPreparedListener
    private var onCompletion: (() -> Unit)? = null
    /**
     * Null until the first READY; it holds the duration and also ensures onPrepared fires only
     * once.
     */
    private var duration: Long? = null

    enum class PlayerState{
        STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED, UNKNOWN
    }

    /**
     * Converts ExoPlayer state codes to the enum for logging; any other value is logged and mapped
     * to UNKNOWN.
     */
    fun mapState(state: Int): PlayerState {
        return when (state) {
            Player.STATE_IDLE -> PlayerState.STATE_IDLE
            Player.STATE_BUFFERING -> PlayerState.STATE_BUFFERING
            Player.STATE_READY -> PlayerState.STATE_READY
            Player.STATE_ENDED -> PlayerState.STATE_ENDED
            else -> run {
                Logger.w("ExoAudioPlayer.mapExoPlayerState unknown state = "+state)
                PlayerState.UNKNOWN
            }
        }
    }

    fun start() {
        Logger.d("ExoAudioPlayer.start uri=$uri}")
        player?.playWhenReady = true
    }

    fun pause() {
        Logger.d("ExoAudioPlayer.pause uri=$uri")
        player?.playWhenReady = false
    }

    /**
     * Unlike release, this keeps the instance and leaves it idle.
     */
    fun stop() {
        Logger.d("ExoAudioPlayer.stop uri=$uri")
        player?.playWhenReady = false
        player?.stop()
    }

    fun release() {
        Logger.d("ExoAudioPlayer.release uri=$uri")
        player?.playWhenReady = false
        player?.release()
        player = null
    }

    /**
     * A paused player (READY but not playWhenReady) or a buffering one counts as not playing.
     */
    fun isPlaying() = player?.playbackState == Player.STATE_READY && player?.playWhenReady == true

    fun getCurrentPosition() = player?.currentPosition ?: 0L

    fun seekTo(long: Long){
        player?.seekTo(long)
    }

    fun setOnCompletion(block: (() -> Unit)?) {
        this.onCompletion = block
    }

    fun setOnPreparedListener(listener: OnPreparedListener) {
        this.onPreparedListener = listener
    }

    fun load(uri: String){
        // Because release nulls player, the check below always builds a fresh instance.
        release()
        // An empty uri throws after the old player is already released, leaving no player.
        if (uri.isEmpty()) {
            throw IllegalArgumentException("Bad uri = $uri")
        }

        val mediaUri = try {
            Uri.parse(uri)
        } catch (ex: Throwable) {
            throw IllegalArgumentException("Bad uri = $uri", ex)
        }
        this.uri = uri

        if (player == null) {
            player = SimpleExoPlayer.Builder(context).build().apply {
                playWhenReady = false
            }
        }

        val dataSourceFactory: DataSource.Factory = if(mediaUri.scheme?.contains("file") == true) {
            FileDataSourceFactory()
        } else {
            DefaultHttpDataSourceFactory("All.me")
        }
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri)
        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Logger.d("ExoAudioPlayer.onPlayerStateChanged state = ${mapState(playbackState)}")
                if (playbackState == Player.STATE_READY) {
                    // Later READY states, such as after buffering or seeking, find duration set
                    // and skip onPrepared.
                    if(duration == null) {
                        duration = player?.duration
                        if (::onPreparedListener.isInitialized) {
                            onPreparedListener.onPrepared(this@ExoAudioPlayer)
                        }
                    }
                }
                if (playbackState == Player.STATE_ENDED) {
                    onCompletion?.invoke()
                }
            }
        })
        // Prepares with resetPosition true and resetState false.
        player?.prepare(mediaSource, true, false)
    }

    fun getDurationMs(): Long {
        // 0 until the first READY state records the duration.
        return duration ?: 0
    }

    // Called once, when the player first becomes ready
    interface OnPreparedListener {
        fun onPrepared(player: ExoAudioPlayer)
    }
}
