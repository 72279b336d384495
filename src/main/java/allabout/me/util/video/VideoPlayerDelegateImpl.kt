/*
 * Drives one video post's playback by wrapping a Toro ExoPlayerViewHelper around an ExoPlayable
 * built from the uri that setVideo stores, and switches overlay views (cover image, blinking
 * camera icon, fading audio icon, remaining-time label) as player events arrive. setVideo must run
 * before initialize, which throws when no media uri is set. initialize then builds the helper,
 * attaches the event listener and, when rebindEnabled, a connectivity subscription. Play events
 * start a one-second ticker that rewrites the remaining-time label. A playback error sets
 * playbackFailed, so that a later reconnect releases, re-initializes and plays again, and release
 * takes all of this down and restores the cover and camera icon.
 */
package allabout.me.util.video

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostGestureListener
import all.me.app.model.video.Video
import all.me.app.ui.widgets.images.DynamicImageView
import all.me.app.utils.PrefUtils
import all.me.core.ui.extensions.isVisible
import all.me.core.ui.extensions.makeGone
import all.me.core.ui.extensions.makeVisible
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ConnectivityChecker
import all.me.core.utils.ResourceUtils
import all.me.core.utils.formatDuration
import app.allabout.me.R
import app.allabout.me.R.id as ViewIds
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import im.ene.toro.ToroPlayer
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import im.ene.toro.exoplayer.ExoPlayerViewHelper
import im.ene.toro.exoplayer.Playable
import im.ene.toro.widget.Container
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.KoinComponent
import org.koin.core.get
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit

/**
 * Implements VideoPlayer and gets its ConnectivityChecker from Koin through KoinComponent's get().
 */
class VideoPlayerDelegateImpl : VideoPlayer, KoinComponent {

    companion object {
        /**
         * Period of the remaining-time ticker, in seconds, so the label changes once per second.
         */
        private const val REMAINING_TIME_UPDATE_TIMEOUT = 1L
        /**
         * Compared against milliseconds of remaining playback in PositionTextMapper.
         */
        private const val PLACEHOLDER_FOR_ZERO_DURATION = 500L
    }

    override lateinit var view: View
    override lateinit var toroPlayer: ToroPlayer
    /**
     * Created by initialize through initPlayerHelper and nulled by release; while it is non-null,
     * initialize does not rebuild it.
     */
    private var playerViewHelper: ExoPlayerViewHelper? = null
    private var eventListener: ToroPlayer.EventListener? = null
    private var errorListener: Playable.EventListener? = null
    /**
     * Set by setVideo only when the video has a non-empty uri; initialize throws
     * IllegalArgumentException if it is still null when a helper must be built.
     */
    private var mediaUri: Uri? = null
    private var positionDisposable: Disposable? = null
    private var reconnectDisposable: Disposable? = null
    private var exoPlayable: im.ene.toro.exoplayer.ExoPlayable? = null
    /**
     * Set by the ExoPlayable error listener and cleared by release; the reconnect subscription
     * acts only while it is true.
     */
    private var playbackFailed: Boolean = false

    val isPlaybackStarted: Boolean
        get() = playbackStarted

    val isRebindEnabled: Boolean
        get() = rebindEnabled

    private val connectivityChecker: ConnectivityChecker = get()

    /**
     * Written only by setLooping; while it is true and a helper exists, initialize does nothing.
     */
    private var playbackStarted: Boolean = false
    /**
     * Written by setAutoPlay; decides whether initialize subscribes to connectivity changes.
     */
    private var rebindEnabled: Boolean = true

    /**
     * Fades the camera icon in over 500 ms and repeats without end, so the icon keeps blinking
     * until stopBlinkAndHideCover cancels it.
     */
    private val pulseAnimation = AlphaAnimation(0.0f, 1.0f).apply {
        duration = 500
        repeatCount = AlphaAnimation.INFINITE
    }

    /**
     * Waits 3000 ms, then fades the audio icon out over 500 ms; the listener makes the icon gone
     * when the animation ends, about 3.5 s after startAudioFade.
     */
    private val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
        duration = 500
        startOffset = 3000
    }.apply {
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view.findViewById<SafeImageView>(ViewIds.audio_view)?.makeGone()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * Builds the ExoCreator from ToroExo with VideoUtils' player manager. It then gives the
     * remaining-time label a LEFT-orientation gradient and the audio and camera icons a CENTER
     * one, all with the same colour and an 8 dp radius. The one OrientationHelper is reused, so
     * updateOrientation must run before each createGradient it is meant to affect.
     */
    @Suppress("NAME_SHADOWING")
    constructor(view: View) {
        this.view = view
        val context = view.context
        this.exoPlayerManager = im.ene.toro.exoplayer.ToroExo.with(context).getCreator(VideoUtils.getPlayerManager(context))

        val orientation = OrientationHelper()
        orientation.updateOrientation(OrientationHelper.Orientation.LEFT)

        val remainingTimeView = view.findViewById<SafeTextView>(ViewIds.remaining_time_view)
        remainingTimeView.background = orientation.createGradient(
            ResourceUtils.getColor(R.color.primary_alpha_50),
            radius = ResourceUtils.dpToPxFloat(8)
        )

        orientation.updateOrientation(OrientationHelper.Orientation.CENTER)
        view.findViewById<SafeImageView>(ViewIds.audio_view)?.background = orientation.createGradient(
            ResourceUtils.getColor(R.color.primary_alpha_50),
            radius = ResourceUtils.dpToPxFloat(8)
        )
        view.findViewById<SafeImageView>(ViewIds.camera_view)?.background = orientation.createGradient(
            ResourceUtils.getColor(R.color.primary_alpha_50),
            radius = ResourceUtils.dpToPxFloat(8)
        )
    }

    override fun getPlayerView(): View = playerView

    /**
     * Stores the flag in playbackStarted, which initialize reads through isPlaybackStarted, rather
     * than in any player setting.
     */
    override fun setLooping(looping: Boolean) {
        playbackStarted = looping
    }

    /**
     * Stores the flag in rebindEnabled, which decides whether initialize subscribes for
     * reconnects.
     */
    override fun setAutoPlay(autoPlay: Boolean) {
        rebindEnabled = autoPlay
    }

    /**
     * Both callbacks go to one PostGestureListener that is installed as the player view's touch
     * listener.
     */
    override fun setClicks(onSingleTap: (() -> Unit)?, onLongPress: (() -> Unit)?) {
        playerView.setOnTouchListener(PostGestureListener(this.view.context, onSingleTap, onLongPress))
    }

    /**
     * Falls back to 0 when toroPlayer is not a RecyclerView.ViewHolder.
     */
    override fun getPlayerOrder() = (this.toroPlayer as? RecyclerView.ViewHolder)?.adapterPosition ?: 0

    private var exoPlayerManager: im.ene.toro.exoplayer.ExoCreator

    /**
     * Looked up on every access; the !! throws if the layout has no view with the player id.
     */
    override val playerView: PlayerView
        get() = view.findViewById<PlayerView>(ViewIds.player)!!

    /**
     * Proceeds only when there is no helper yet or playbackStarted is false. The volume info is
     * written into playbackInfo before the helper's initialize receives it, and the helper must
     * exist before the listener is attached.
     */
    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        if (playerViewHelper == null || !isPlaybackStarted) {
            view.findViewById<SafeImageView>(ViewIds.audio_view)?.let {
                val newVolumeInfo: VolumeInfo
                // With the muted preference set, the audio icon shows sound off and the volume
                // goes through VideoUtils.asEnabled; otherwise it shows sound on and goes through
                // asDisabled. mute and unmute use the same pairing.
                if (PrefUtils.isPostsVideoMuted()) {
                    it.setImageResource(R.drawable.button_post_sound_off_post)
                    newVolumeInfo = VideoUtils.asEnabled(playbackInfo.getVolumeInfo())
                } else {
                    it.setImageResource(R.drawable.button_post_sound_on_post)
                    newVolumeInfo = VideoUtils.asDisabled(playbackInfo.getVolumeInfo())
                }
                playbackInfo.setVolumeInfo(newVolumeInfo)
            }

            if (playerViewHelper == null) {
                val uri = mediaUri ?: throw IllegalArgumentException("mediaUri can't be null!")
                initPlayerHelper(uri)
            }

            // Attached once per helper; release clears it so that a rebuilt helper gets a fresh
            // listener.
            if (eventListener == null) {
                eventListener = createEventListener()
                playerViewHelper!!.addPlayerEventListener(eventListener as ToroPlayer.EventListener)
            }

            if (rebindEnabled) {
                subscribeReconnect(container, playbackInfo)
            }

            playerViewHelper!!.initialize(container, playbackInfo)
        }
    }

    /**
     * Reports false while no helper exists.
     */
    override fun isPlaying() = playerViewHelper?.isPlaying() ?: false

    /**
     * The camera icon stays shown while paused until play hides it again.
     */
    override fun pause() {
        playerViewHelper?.pause()
        showCameraView()
    }

    override fun play() {
        playerViewHelper?.play()
        hideCameraView()
    }

    /**
     * Returns a new default PlaybackInfo when no helper exists, for example after release.
     */
    override fun getCurrentPlaybackInfo(): PlaybackInfo = playerViewHelper?.getLatestPlaybackInfo() ?: PlaybackInfo()

    /**
     * Restores the idle look first: the audio icon is gone and the blink stopped, then the cover
     * and camera icon are made visible again because stopBlinkAndHideCover hid them. Listeners are
     * removed before the helper is released. playbackFailed is cleared so that a later reconnect
     * does not act on an old error.
     */
    override fun release() {
        stopAudioFade()
        stopBlinkAndHideCover()
        view.findViewById<DynamicImageView>(ViewIds.cover_image_view).makeVisible()
        view.findViewById<SafeImageView>(ViewIds.camera_view)?.makeVisible()

        positionDisposable?.dispose()
        positionDisposable = null
        eventListener?.let { playerViewHelper?.removePlayerEventListener(it) }
        eventListener = null
        errorListener?.let { exoPlayable?.removeEventListener(it) }
        errorListener = null

        reconnectDisposable?.dispose()
        reconnectDisposable = null

        playerViewHelper?.release()
        playerViewHelper = null
        playbackFailed = false
    }

    /**
     * Runs with the Video as receiver, so ratio, duration, cover and videoInfo are its properties.
     */
    override fun setVideo(video: Video) = with(video) {
        val resizeMode = (playerView.findViewById<View>(R.id.exo_content_frame) as AspectRatioFrameLayout)
            .resizeMode
        // In fit mode the cover only centres inside the frame; otherwise the cover takes the
        // video's aspect ratio and the player view is resized after layout.
        if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
            val coverView = view.findViewById<DynamicImageView>(ViewIds.cover_image_view)
            coverView.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            VideoUtils.applyAspectRatio(view.findViewById(ViewIds.cover_image_view), this)
            // Posted so that the measured sizes are read on a later main-thread pass. For example,
            // width 1080 and ratio 0.5625 give a height of 607, while a ratio of 0.0 keeps the
            // measured height.
            view.post(object : Runnable {
                override fun run() {
                    playerView.apply {
                        val params = layoutParams as ViewGroup.LayoutParams
                        with(params) {
                            width = playerView.measuredWidth
                            height = if (ratio == 0.0) {
                                playerView.measuredHeight
                            } else {
                                (playerView.measuredWidth * ratio).toInt()
                            }

                            // Reassigning layoutParams is what applies the new width and height to
                            // the view.
                            layoutParams = this
                        }
                    }
                }
            })
        }

        // duration is multiplied by 1000 before formatting, so 12.5 becomes 12500; the label shows
        // the full length until the position ticker starts.
        setRemainingTimeText(formatDuration((duration * 1000).toLong()))

        val coverView = view.findViewById<DynamicImageView>(ViewIds.cover_image_view)
        // With no medium cover the view is hidden, but loadCover still receives null, so the
        // view's Glide request is replaced instead of an older cover being kept.
        if (cover?.medium.isNullOrEmpty()) {
            coverView.makeGone()
            loadCover(null)
        } else {
            coverView.makeVisible()
            loadCover(cover?.medium)
        }

        // An empty uri leaves mediaUri as it was and leaves the player view's visibility
        // untouched.
        if (!videoInfo?.uri.isNullOrEmpty()) {
            mediaUri = Uri.parse(videoInfo?.uri)
            playerView.makeVisible()
        }
    }

    private fun loadCover(url: String?) {
        Glide.with(view)
            .load(url)
            .into(view.findViewById<DynamicImageView>(ViewIds.cover_image_view))
    }

    private fun setRemainingTimeText(text: String) {
        view.findViewById<SafeTextView>(ViewIds.remaining_time_view).text = text
    }

    /**
     * Used for buffering and errors: the camera icon is made visible and pulses.
     */
    private fun startCameraBlink() {
        showCameraView()
        view.findViewById<SafeImageView>(ViewIds.camera_view)?.startAnimation(pulseAnimation)
    }

    /**
     * Cancelling pulseAnimation stops the camera icon's blink; both the icon and the cover end up
     * gone.
     */
    private fun stopBlinkAndHideCover() {
        pulseAnimation.cancel()
        hideCameraView()
        view.findViewById<DynamicImageView>(ViewIds.cover_image_view).makeGone()
    }

    private fun showCameraView() {
        view.findViewById<SafeImageView>(ViewIds.camera_view)?.makeVisible()
    }

    private fun hideCameraView() {
        view.findViewById<SafeImageView>(ViewIds.camera_view)?.makeGone()
    }

    /**
     * Cancelling first restarts the 3 s delay, so each call shows the audio icon for the full
     * delay before it fades.
     */
    private fun startAudioFade() {
        fadeOutAnimation.cancel()
        view.findViewById<SafeImageView>(ViewIds.audio_view)?.makeVisible()
        view.findViewById<SafeImageView>(ViewIds.audio_view)?.startAnimation(fadeOutAnimation)
    }

    private fun stopAudioFade() {
        fadeOutAnimation.cancel()
        view.findViewById<SafeImageView>(ViewIds.audio_view)?.makeGone()
    }

    private fun showCover() {
        view.findViewById<DynamicImageView>(ViewIds.cover_image_view).makeVisible()
    }

    /**
     * True when ToroUtil.visibleAreaOffset for this player within its parent is at least 0.55.
     */
    override fun wantsToPlay() = im.ene.toro.ToroUtil.visibleAreaOffset(this, view.parent) >= 0.55F

    /**
     * Does nothing without a helper; otherwise it flips the mute state by delegating to mute or
     * unmute.
     */
    override fun toggleSound() {
        playerViewHelper?.let {
            val volumeInfo = it.getVolumeInfo()
            if (volumeInfo.isMute()) unmute() else mute()
        }
    }

    /**
     * Acts only when the helper reports not muted, so repeated calls do nothing. The audio icon
     * fades in only while the camera icon is not visible, which keeps it hidden during buffering,
     * errors and pause, but its image is switched in every case.
     */
    override fun mute() {
        if (playerViewHelper?.getVolumeInfo()?.isMute() == false) {
            playerViewHelper?.let {
                it.setVolumeInfo(VideoUtils.asEnabled(it.getVolumeInfo()))
            }

            PrefUtils.setPostsVideoMuted(true)

            if (view.findViewById<SafeImageView>(ViewIds.camera_view)?.isVisible() == false) {
                startAudioFade()
            }
            view.findViewById<SafeImageView>(ViewIds.audio_view).setImageResource(R.drawable.button_post_sound_off_post)
        }
    }

    /**
     * Mirror of mute: acts only while muted, clears the preference and shows the sound-on image.
     */
    override fun unmute() {
        if (playerViewHelper?.getVolumeInfo()?.isMute() == true) {
            playerViewHelper?.let {
                it.setVolumeInfo(VideoUtils.asDisabled(it.getVolumeInfo()))
            }

            PrefUtils.setPostsVideoMuted(false)

            if (view.findViewById<SafeImageView>(ViewIds.camera_view)?.isVisible() == false) {
                startAudioFade()
            }
            view.findViewById<SafeImageView>(ViewIds.audio_view).setImageResource(R.drawable.button_post_sound_on_post)
        }
    }

    /**
     * The ExoPlayable subclass attaches the error listener on its first prepare and keeps it until
     * release clears errorListener. On an error, the audio icon is stopped, the camera icon blinks
     * and the cover returns. The same handler sets playbackFailed, which arms the reconnect
     * subscription.
     */
    private fun initPlayerHelper(mediaUri: Uri) {
        val inner = object : im.ene.toro.exoplayer.ExoPlayable(exoPlayerManager, mediaUri, null) {

            override fun prepare(playable: Boolean) {
                super.prepare(playable)

                if (this@VideoPlayerDelegateImpl.errorListener == null) {
                    this@VideoPlayerDelegateImpl.errorListener = object : Playable.DefaultEventListener() {
                        override fun onPlayerError(e: ExoPlaybackException) {
                            playbackFailed = true
                            stopAudioFade()
                            startCameraBlink()
                            showCover()
                        }
                    }

                    addEventListener(this@VideoPlayerDelegateImpl.errorListener!!)
                }
            }
        }

        playerViewHelper = ExoPlayerViewHelper(toroPlayer, inner)
        exoPlayable = inner
    }

    /**
     * Disposes any earlier ticker, so repeated onPlaying calls keep one subscription, and starts
     * nothing if the player view has no player. The first emission comes after one second.
     * observeOn precedes map, so PositionTextMapper reads the player on the main thread.
     */
    private fun startPositionUpdates() {
        positionDisposable?.dispose()

        playerView.player?.let { player ->
            positionDisposable =
                    Observable
                        .interval(REMAINING_TIME_UPDATE_TIMEOUT, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(PositionTextMapper(player))
                        .subscribeBy(
                            onNext = ::setRemainingTimeText,
                            onError = CurrentPositionErrorLogger::logPositionError
                        )
        }
    }

    // Rebinds and restarts the player once the connection is back after a playback error
    private fun subscribeReconnect(container: Container, playbackInfo: PlaybackInfo) {
        reconnectDisposable?.dispose()
        reconnectDisposable = connectivityChecker
            .observeConnected()
            .filter { it && playbackFailed }
            .subscribe(
                {
                    // Read before release, which nulls the helper; falls back to the original
                    // playbackInfo when none is available. release also disposes this
                    // subscription, and initialize subscribes again if rebindEnabled is still
                    // true.
                    val latestInfo = playerViewHelper?.getLatestPlaybackInfo()
                    release()
                    initialize(container, latestInfo ?: playbackInfo)
                    play()
                },
                NetworkErrorLogger::logNetworkError
            )
    }

    private fun createEventListener(): ToroPlayer.EventListener {
        return object : ToroPlayer.EventListener {
            override fun onFirstFrameRendered() {
                Logger.d("EventListener onFirstFrameRendered")
            }

            /**
             * Buffering hides the audio icon and starts the camera blink.
             */
            override fun onBuffering() {
                stopAudioFade()
                startCameraBlink()
            }

            /**
             * Playing starts the position ticker, clears the blink and the cover, and shows the
             * audio icon for its delayed fade.
             */
            override fun onPlaying() {
                startPositionUpdates()
                stopBlinkAndHideCover()
                startAudioFade()
            }

            /**
             * stopBlinkAndHideCover hides the camera icon, so showCameraView must run after it for
             * the icon to stay visible while paused.
             */
            override fun onPaused() {
                stopAudioFade()
                stopBlinkAndHideCover()
                showCameraView()
            }

            /**
             * Leaves the camera icon and cover hidden; the position ticker keeps running until
             * release or the next onPlaying.
             */
            override fun onCompleted() {
                stopAudioFade()
                stopBlinkAndHideCover()
            }
        }
    }

    /**
     * Used as the onError handler of the reconnect subscription; it only logs.
     */
    private object NetworkErrorLogger {
        @JvmStatic
        fun logNetworkError(e: Throwable) =
                Logger.e(e, "VideoPlayerDelegateImpl.onNetworkConnectError")
    }

    private object CurrentPositionErrorLogger {
        @JvmStatic
        fun logPositionError(it: Throwable) =
                Logger.e(it, "VideoPlayerDelegateImpl.onCurrentPositionUpdateError")
    }

    // Falls back to the full duration once less than half a second remains
    private class PositionTextMapper(private val player: Player) : Function<Long, String> {
        /**
         * Example: duration 10000 and position 4000 give 6000; at position 9700 the remaining 300
         * is below 500, so the full 10000 is formatted.
         */
        override fun apply(it: Long): String {
            val duration = player.duration
            val currentPosition = player.currentPosition

            val remaining = duration - currentPosition

            return formatDuration(
                if (remaining < PLACEHOLDER_FOR_ZERO_DURATION) duration else remaining
            )
        }
    }
}
