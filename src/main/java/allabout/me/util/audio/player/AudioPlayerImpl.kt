/*
 * Puts an ExoAudioPlayer behind AudioPlayer and passes its events to every registered
 * PlaybackListener. setDataSource builds a new player for the source. When play runs while
 * unprepared, it rebuilds the player and registers this class for onPrepared, so the first READY
 * state starts playback at the stored position. The position field is shared by seekTo, pause and
 * both start paths, and notifyStopped resets it to zero. While playing, a main-looper Handler
 * reposts itself every 50 ms to report position, until pause or stop cancels it.
 */
package allabout.me.util.audio.player

import all.me.app.net.error.AudioException
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.orhanobut.logger.Logger

class AudioPlayerImpl(private val context: Context) : ExoAudioPlayer.OnPreparedListener, AudioPlayer {

    /**
     * Replaced by each restartPlayer, which stops and releases the previous instance first.
     */
    private var player: ExoAudioPlayer? = null
    private var dataSource: String? = null
    private val listeners = ArrayList<PlaybackListener>()
    /**
     * Resume point in milliseconds: set by seekTo and pause, read when starting, reset to 0 by
     * notifyStopped.
     */
    private var position: Long = 0L
    /**
     * Non-null only while progress updates are scheduled.
     */
    private var handler: Handler? = null
    /**
     * True from onPrepared until stop or restartPlayer clears it.
     */
    private var prepared: Boolean = false;

    companion object {


    }

    override fun addListener(listener: PlaybackListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    override fun setDataSource(data: String) {

        // Passing the same source twice while a player exists keeps the current playback instead
        // of reloading.
        if(player != null && dataSource != null && dataSource == data) return
        dataSource = data
        restartPlayer()
    }

    /**
     * Acts as a toggle. Until the player is prepared (a new source, or after stop, which leaves it
     * idle) it loads the source again and registers for onPrepared, which then starts playback.
     */
    override fun play() {
        Logger.d("AudioPlayerImpl.playOrPause")
        try {
            // Before any setDataSource there is no player, so play does nothing.
            val p = player ?: return
            if (p.isPlaying()) {
                pause()
            } else
                when (prepared) {
                    true -> resumePlayer(p)
                    // restartPlayer assigns the new instance to player before loading, so this
                    // registers on the new one; ExoAudioPlayer looks for the listener only when
                    // READY is reported.
                    false -> restartPlayer().also { player?.setOnPreparedListener(this) }
                }
        } catch (ex: IllegalStateException) {
            Logger.e(ex, "AudioPlayerImpl.playOrPause player is not initialized!")
        }
    }

    private fun resumePlayer(player: ExoAudioPlayer) {
        player.start()
        // Seeking after start resumes where pause left off, e.g. 12000 ms.
        player.seekTo(position)
        notifyPlay()
        // Completion routes through notifyStopped, so the next start begins at 0.
        player.setOnCompletion { notifyStopped() }
        startProgressUpdates("play")
    }

    override fun seekTo(position: Long) {
        Logger.d("AudioPlayerImpl.seek mills=$position")

        // Stored even when not playing, so the next resume or onPrepared starts from here.
        this.position = position

        try {
            // The player is seeked and listeners told only while it is playing.
            player?.let { player ->
                if (player.isPlaying()) {
                    player.run {
                        seekTo(this@AudioPlayerImpl.position)
                        notifySeeked(this@AudioPlayerImpl.position)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            Logger.e(e, "AudioPlayerImpl.seek player is not initialized!")
        }
    }

    override fun pause() {
        Logger.d("AudioPlayerImpl.pause")
        handler?.removeCallbacksAndMessages(null)
        handler=null
        player?.let {  p->
            if(p.isPlaying()) {
                p.pause()
                notifyPaused()
                // Saved so resumePlayer can continue from this point.
                position = p.getCurrentPosition()
            }
        }
    }

    override fun stop() {
        Logger.d("AudioPlayerImpl.stop")
        handler?.removeCallbacksAndMessages(null)
        handler=null
        player?.run {
            stop()
            setOnCompletion(null)
            // Stopping leaves the player idle; with prepared false the next play rebuilds it
            // through restartPlayer.
            prepared = false
            notifyStopped()
        }
    }

    override fun onPrepared(player: ExoAudioPlayer) {
        Logger.d("AudioPlayerImpl.onPrepared")


        // If a different instance reports ready, the current one is stopped and released and the
        // reported one adopted.
        if (this.player != player) {
            this.player?.stop()
            this.player?.release()
            this.player = player
        }
        notifyPrepared()
        prepared = true
        this.player?.run {
            start()
            seekTo(position)
            notifyPlay()
            setOnCompletion { notifyStopped() }
            startProgressUpdates("onPrepared")
        }


    }

    /**
     * Milliseconds truncated to Int; 0 without a player or before the first READY.
     */
    override fun getDuration() = player?.getDurationMs()?.toInt()?: 0

    /**
     * Does nothing while dataSource is null. Failures from load, such as an empty source, go to
     * listeners as errors instead of being thrown.
     */
    private fun restartPlayer() {
        Logger.d("AudioPlayerImpl.restartPlayer")
        dataSource?.let { source ->
        try {
            prepared = false
            player?.stop()
            player?.release()
            val newPlayer = ExoAudioPlayer(context)
            player = newPlayer
            newPlayer.load(source)
        } catch (error: Throwable) {
            Logger.e(error, "AudioPlayerImpl.restartPlayer")
            with(error.message) {
                when {
                    // A message containing "Permission denied" selects code 7; any other failure,
                    // or a null message, selects 5.
                    this != null && this.contains("Permission denied") ->
                        notifyError(AudioException(7))
                    else ->
                        notifyError(AudioException(5))
                }
            }
        }
        }
    }

    private fun notifyPrepared() {
        for(listener in listeners)
            listener.onPrepared()
    }

    private fun notifyPlay() {
        for(listener in listeners)
            listener.onPlay()
    }

    private fun notifyPositionUpdate(position: Long) {
        for(listener in listeners)
            listener.onPositionUpdate(position)
    }

    private fun notifyStopped() {

        for(listener in listeners)
            listener.onStop()
        // Resetting here makes the next play after stop or completion start from the beginning.
        position = 0;
    }

    private fun notifyPaused() {
        for(listener in listeners)
            listener.onPause()
    }

    private fun notifySeeked(position: Long) {
        for(listener in listeners)
            listener.onSeeked(position)
    }

    private fun notifyError(error: Throwable) {
        for(listener in listeners)
            listener.onError(error)
    }

    private fun startProgressUpdates(event: String) {
        handler = Handler(Looper.getMainLooper())
        scheduleProgress(event)
    }

    /**
     * Reports position only while playing, but reposts every 50 ms regardless, until pause or stop
     * clears the handler.
     */
    private fun scheduleProgress(event: String) {

        try {
            player?.let { player ->
                when (player.isPlaying()) {
                    true -> {
                        notifyPositionUpdate(player.getCurrentPosition())
                    }
                    else -> {}
                }
            }
        } catch (e: IllegalStateException) {
            Logger.e(e, "AudioPlayerImpl.${event} player is not initialized!")
        }
        handler?.postDelayed({
            scheduleProgress(event)
        }, 50)
    }

}
