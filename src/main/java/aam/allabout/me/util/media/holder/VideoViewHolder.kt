/*
 * Plays one post video inside a viewer item with ExoPlayer and keeps its overlay views (cover
 * image, camera icon, sound icon, remaining-time label) in step with the player's state.
 * bindPosition passes the current item's Video to initializePlayer. That method sets up the views,
 * creates the player on first use, prepares the stream paused and registers the holder as the
 * player's listener. play and pause only flip playWhenReady, while release tears everything down
 * and nulls the player. Player state callbacks drive the overlays and start a once-a-second Rx
 * countdown of the remaining time. A playback error is only flagged, and a connectivity
 * subscription rebuilds the player once the network reports connected.
 */
package aam.allabout.me.util.media.holder

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostGestureListener
import allabout.me.util.video.VideoUtils
import all.me.app.model.video.Video
import all.me.app.ui.widgets.images.DynamicImageView
import all.me.app.utils.PrefUtils
import all.me.core.image.viewer.viewer.adapter.holder.ViewerItem
import all.me.core.ui.extensions.hide
import androidx.core.view.isGone
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ConnectivityChecker
import all.me.core.utils.dpToPxFloat
import all.me.core.utils.formatDuration
import all.me.core.utils.getColor
import app.allabout.me.R

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView

import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.koin.core.KoinComponent
import org.koin.core.get

import java.util.concurrent.TimeUnit

class VideoViewHolder(itemView: View) : ViewerItem(itemView),
    ClickActions,
    Player.EventListener,
    KoinComponent {

    /**
     * Supplies the connection stream that subscribeReconnect watches, and is resolved through Koin
     * when the holder is constructed.
     */
    private val connectivityChecker: ConnectivityChecker = get()

    /**
     * Pulses the camera view from transparent to opaque every 500 ms with no end, so only the
     * cancel in resetCoverView stops it.
     */
    private val loadingAnimation = AlphaAnimation(0f, 1f).apply {
        duration = 500
        repeatCount = Animation.INFINITE
    }
    /**
     * Keeps the sound icon visible for 3 s, then fades it out over 500 ms. AudioFadeListener shows
     * the view again when the fade ends.
     */
    private val audioFadeAnimation = AlphaAnimation(1f, 0f).apply {
        duration = 500
        startOffset = 3000
        setAnimationListener(AudioFadeListener(itemView))
    }

    private var player: SimpleExoPlayer? = null
    private var videoUri: Uri? = null
    private var progressDisposable: Disposable? = null
    private var reconnectDisposable: Disposable? = null
    /**
     * Set by onPlayerError and cleared by release. subscribeReconnect acts on a connection event
     * only while this is true.
     */
    private var playbackError = false

    init {
        val orientationHelper = OrientationHelper()
        // The helper keeps the last orientation it was given, so the remaining-time gradient uses
        // LEFT and the audio and camera gradients below both use CENTER.
        orientationHelper.updateOrientation(OrientationHelper.Orientation.LEFT)
        itemView.findViewById<SafeTextView>(R.id.remaining_time_view).run {
            val gradient = orientationHelper.createGradient(
                color = getColor(R.color.primary_alpha_50),
                radius = dpToPxFloat(8)
            )
            background = gradient
        }

        orientationHelper.updateOrientation(OrientationHelper.Orientation.CENTER)
        itemView.findViewById<SafeImageView>(R.id.audio_view).run {
            val gradient = orientationHelper.createGradient(
                color = getColor(R.color.primary_alpha_50),
                radius = dpToPxFloat(8)
            )
            background = gradient
        }

        itemView.findViewById<SafeImageView>(R.id.camera_view).run {
            val gradient = orientationHelper.createGradient(
                color = getColor(R.color.primary_alpha_50),
                radius = dpToPxFloat(8)
            )
            background = gradient
        }

        // A single tap anywhere on the player view toggles the sound.
        setClicks(
            onSingleTap = { switchMuteMode() }
        )
    }

    override fun onBindViewHolder() {
        Logger.d("VideoViewHolder.onBindViewHolder position=${currentPosition()}, video=${getVideoUrl()}")
        play()
    }

    override fun onUnbind() {
        Logger.d("VideoViewHolder.onUnbind position=${currentPosition()}, video=${getVideoUrl()}")
        pause()
    }

    override fun onDetach(parent: ViewGroup) {
        Logger.d("VideoViewHolder.detach position=${currentPosition()}, video=${getVideoUrl()}")
        release()
    }

    override fun bindPosition(position: Int) {
        Logger.d("VideoViewHolder.bind position=$position, video=${getVideoUrl()}")
        // The item's source must be a Video, or the cast throws. The player is left paused here
        // until play is called.
        currentItem()?.let { initializePlayer(it.source as Video) }
    }

    fun play() {
        Logger.d("VideoViewHolder.play position=${currentPosition()}, video=${getVideoUrl()}")
        // The player is null before the first bind and after release, and then this does nothing.
        player?.playWhenReady = true
    }

    fun pause() {
        Logger.d("VideoViewHolder.pause position=${currentPosition()}, video=${getVideoUrl()}")
        player?.playWhenReady = false
    }

    /**
     * Resets the views and subscriptions, then stops and releases the player. Nulling the field
     * makes play and pause no-ops and makes the next initializePlayer create a new instance.
     * Clearing playbackError stops subscribeReconnect from firing again until a new error is
     * recorded.
     */
    fun release() {
        Logger.d("VideoViewHolder.release position=${currentPosition()}, video=${getVideoUrl()}")
        stopAudioFade()

        resetCoverView()
        itemView.findViewById<DynamicImageView>(R.id.cover_image_view).hide()
        itemView.findViewById<SafeImageView>(R.id.camera_view).hide()

        progressDisposable?.dispose()
        progressDisposable = null

        reconnectDisposable?.dispose()
        reconnectDisposable = null
        playbackError = false

        player?.stop()
        player?.release()
        player = null
    }

    fun switchMuteMode() {
        Logger.d("VideoViewHolder.switchMuteMode position=${currentPosition()}, video=${getVideoUrl()}")
        // Only a volume of exactly 0 counts as muted, so the toggle always ends on either 0 or 1.
        player?.apply {
            if (volume == 0f) {
                unmute()
                volume = 1f
            } else {
                mute()
                volume = 0f
            }
        }
    }

    private fun mute() {
        // Stored so that initializePlayer starts the next player with the same sound setting.
        PrefUtils.setPostsVideoMuted(true)
        // The fade restarts only while the camera view is shown. Otherwise only the icon image
        // changes.
        if (!itemView.findViewById<SafeImageView>(R.id.camera_view).isGone) {
            startAudioFade()
        }
        itemView.findViewById<SafeImageView>(R.id.audio_view).setImageResource(
            R.drawable.button_post_sound_off_post
        )
    }

    private fun unmute() {
        PrefUtils.setPostsVideoMuted(false)
        if (!itemView.findViewById<SafeImageView>(R.id.camera_view).isGone) {
            startAudioFade()
        }
        itemView.findViewById<SafeImageView>(R.id.audio_view).setImageResource(
            R.drawable.button_post_sound_on_post
        )
    }

    private fun showRemainingTime(text: String) {
        itemView.findViewById<SafeTextView>(R.id.remaining_time_view).text = text
    }

    private fun startProgressUpdates() {
        // Disposing the old stream first keeps a single ticker running each time STATE_READY with
        // playWhenReady arrives.
        progressDisposable?.dispose()
        // This is null if no player has been attached to the PlayerView, and then no countdown
        // starts.
        val player = itemView.findViewById<PlayerView>(R.id.player).player
        if (player != null) {
            // just sets the label at once instead of after a one-second wait, and interval then
            // ticks every second. RemainingTimeMapper ignores both values and reads the player on
            // each emission.
            progressDisposable = Observable.merge(
                Observable.just(player.duration),
                Observable.interval(1, TimeUnit.SECONDS)
            )
                .map(RemainingTimeMapper(
                    player
                )
                )
                .map(TimeFormatMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ConsumerAdapter { showRemainingTime(it as String)
                    },
                    ProgressErrorHandler
                )
        }
    }

    private fun subscribeReconnect() {
        reconnectDisposable?.dispose()
        reconnectDisposable =
            connectivityChecker
                .observeConnected()
                .filter { it && playbackError }
                .subscribe(
                    {
                        // re-initialization
                        release()
                        bindPosition(currentPosition())
                        play()
                    }, NetworkErrorHandler)
    }

    override fun setClicks(onSingleTap: () -> Unit, onLongPress: (() -> Unit)?) {
        itemView.findViewById<PlayerView>(R.id.player).let { player ->
            player.setOnTouchListener(
                PostGestureListener(
                    itemView.context,
                    onSingleTap
                )
            )
        }
    }

    // EventListener

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // STATE_IDLE is not handled, so the overlays keep whatever they last showed.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                stopAudioFade()
                showLoadingAnimation()
            }
            Player.STATE_READY -> {
                // Playing: hides the cover, starts the countdown and starts the sound-icon fade.
                // Paused while ready: hides the camera view and keeps the sound icon shown.
                if (playWhenReady) {
                    startProgressUpdates()
                    resetCoverView()
                    startAudioFade()
                } else {
                    stopAudioFade()
                    resetCoverView()
                    hideCameraView()
                }
            }
            Player.STATE_ENDED -> {
                stopAudioFade()
                resetCoverView()
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Only records the error. Recovery waits for subscribeReconnect.
        playbackError = true
    }

    // EventListener end

    private fun showLoadingAnimation() {
        showCameraView()
        itemView.findViewById<SafeImageView>(R.id.camera_view).startAnimation(loadingAnimation)
    }

    private fun resetCoverView() {
        loadingAnimation.cancel()
        showCameraView()
        itemView.findViewById<DynamicImageView>(R.id.cover_image_view).hide()
    }

    private fun hideCameraView() {
        itemView.findViewById<SafeImageView>(R.id.camera_view).hide()
    }

    private fun showCameraView() {
        itemView.findViewById<SafeImageView>(R.id.camera_view).show()
    }

    private fun startAudioFade() {
        audioFadeAnimation.cancel()
        itemView.findViewById<SafeImageView>(R.id.audio_view).show()
        itemView.findViewById<SafeImageView>(R.id.audio_view).startAnimation(audioFadeAnimation)
    }

    private fun stopAudioFade() {
        audioFadeAnimation.cancel()
        itemView.findViewById<SafeImageView>(R.id.audio_view).show()
    }

    /**
     * Rebinding reuses the existing player and only re-prepares it with the new source.
     */
    private fun initializePlayer(video: Video) {
        Logger.d("VideoViewHolder.initializePlayer position=${currentPosition()}, video=${getVideoUrl()}")

        val muted = PrefUtils.isPostsVideoMuted()
        if (muted) {
            itemView.findViewById<SafeImageView>(R.id.audio_view).setImageResource(
                R.drawable.button_post_sound_off_post
            )
        } else if (!muted) {
            itemView.findViewById<SafeImageView>(R.id.audio_view).setImageResource(
                R.drawable.button_post_sound_on_post
            )
        }

        itemView.findViewById<PlayerView>(R.id.player).let { playerView ->
            playerView.findViewById<View>(R.id.exo_content_frame).run {
                // With a resize mode other than FIT, the player view is sized to the video's
                // ratio. With FIT, the cover is letterboxed instead.
                if ((this as AspectRatioFrameLayout).resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                    VideoUtils.applyAspectRatio(itemView.findViewById(R.id.cover_image_view), video)
                    // Posted so the code runs after layout, when measuredWidth is known. For
                    // example, a width of 1080 with a ratio of 0.5625 gives a height of 607,
                    // because toInt truncates 607.5.
                    itemView.post {
                        playerView.apply {
                            layoutParams = layoutParams.apply {
                                width =
                                    (playerView.measuredWidth)
                                height =
                                    (playerView.measuredWidth * video.ratio).toInt()
                            }
                        }
                    }
                } else {
                    itemView.findViewById<DynamicImageView>(R.id.cover_image_view)
                        .apply { this.scaleType =
                            ImageView.ScaleType.FIT_CENTER
                        }
                }
            }
        }
        // video.duration is in seconds and becomes milliseconds here. For example, 12.5 becomes
        // 12500, which is shown until the first countdown tick replaces it.
        itemView.findViewById<SafeTextView>(R.id.remaining_time_view).text =
            formatDuration((video.duration * 1000).toLong())
        val cover = video.cover?.medium
        // With no cover URL, the cover view is shown explicitly and Glide loads null into it.
        if (cover.isNullOrEmpty()) {
            itemView.findViewById<DynamicImageView>(R.id.cover_image_view).show()
            loadCover(null)
        } else {
            loadCover(cover)
        }

        val videoUrl = video.videoInfo?.uri
        // The player view is shown only when there is a URL to play. With none, videoUri is
        // cleared so that no media source is built.
        if (!videoUrl.isNullOrEmpty()) {
            videoUri = Uri.parse(videoUrl)
            itemView.findViewById<PlayerView>(R.id.player).show()
        } else {
            videoUri = null
        }
        // The player is created only when none exists, starts paused, and is attached to the
        // PlayerView so that startProgressUpdates can find it.
        if (player == null) {
            player = SimpleExoPlayer.Builder(itemView.context).build()
            player?.playWhenReady = false
            itemView.findViewById<PlayerView>(R.id.player).player = player
        }

        val mediaSource = videoUri?.let {
            ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory("All.me")).createMediaSource(
                it
            )
        }
        // Preparing resets the position to the start but keeps the player state. Without a source,
        // any earlier playback is stopped.
        if (mediaSource != null) player?.prepare(mediaSource, true, false) else player?.stop()
        player?.volume = if (muted) 0f else 1f
        // Looping means STATE_ENDED is rarely reached while the video is playing.
        player?.repeatMode = Player.REPEAT_MODE_ALL
        player?.addListener(this)

        // Re-subscribes on every initialization, replacing any earlier connection subscription.
        subscribeReconnect()
    }

    private fun getVideoUrl(): String {
        return currentItem()?.let { (it.source as Video).videoInfo.uri } ?: ""
    }

    private fun loadCover(url: String?) {
        Glide
            .with(itemView)
            .load(url)
            .into(itemView.findViewById<DynamicImageView>(R.id.cover_image_view))
    }

    companion object {
    }

    /**
     * Logs a failure from the countdown stream. An Rx error ends that stream, so updates stop
     * until startProgressUpdates runs again.
     */
    object ProgressErrorHandler : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            logProgressError(e)
        }

        private fun logProgressError(e: Throwable) {
            Logger.e(e, "VideoViewHolder.onCurrentPositionUpdateError")
        }
    }

    /**
     * Logs a failure from the connectivity stream. After the error, no reconnect happens until
     * initializePlayer subscribes again.
     */
    object NetworkErrorHandler : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            logNetworkError(e)
        }

        private fun logNetworkError(e: Throwable) {
            Logger.e(e, "VideoViewHolder.onNetworkConnectError")
        }
    }

    /**
     * Maps any tick to the time left, read live from the player.
     */
    class RemainingTimeMapper(
        private val player: Player
    ) : Function<Long, Long> {

        override fun apply(it: Long): Long {
            val remaining = player.duration - player.currentPosition
            // Near the end the full length is shown instead of a value close to zero. For example,
            // a duration of 10000 and a position of 9700 leave 300, which is under 500, so 10000
            // is returned.
            return if (remaining < 500) player.duration else remaining
        }
    }

    /**
     * Turns a millisecond count into the label text through formatDuration.
     */
    object TimeFormatMapper : Function<Long, String> {

        override fun apply(it: Long): String {
            return formatTime(it)
        }

        private fun formatTime(it: Long): String {
            return formatDuration(it)
        }
    }

    /**
     * Holds the item view so the sound icon can be looked up when the fade finishes.
     */
    class AudioFadeListener(
        private val itemView: View
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) = Unit

        /**
         * Makes the sound icon visible once the fade animation ends or is cancelled.
         */
        override fun onAnimationEnd(animation: Animation) {
            itemView.findViewById<SafeImageView>(R.id.audio_view)?.show()
        }

        override fun onAnimationStart(animation: Animation) = Unit
    }
}
