/*
 * Coordinates one shared AudioPlayer across the audio message views on screen, keyed by message
 * id. View clicks and seek gestures drive the player. Player callbacks update activeMessageId,
 * playing, preparing and position. Most changes end in updateViews, which gives those fields to
 * the ChatMessageStore to get each view's state. onMessagesUpdated must run before playback ends,
 * because onStop reads the next-message map it builds to move on to the following audio message.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.audio

import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state.AudioViewParams
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state.ChatMessageStore
import aam.allabout.me.util.AppUtils
import allabout.me.util.audio.player.AudioPlayer
import allabout.me.util.audio.player.PlaybackListener
import all.me.app.model.chat.ChatMessage
import all.me.app.model.utils.TypeConstants
import all.me.core.ad.Entity
import android.os.Handler
import com.orhanobut.logger.Logger

class AudioMessageManager(val player: AudioPlayer,
                          private val stateResolver: ChatMessageStore) :
        AudioMessageListener,
        PlaybackListener {

    companion object {
    }

    /**
     * Views currently attached, one per message id; a later view with the same id replaces the
     * earlier one.
     */
    private val audioViewHashMap = HashMap<String, AudioView>()
    /**
     * Maps an audio message id to the id and url of the next audio message to play, or to null
     * when none follows. Only onMessagesUpdated assigns it, so reading it earlier throws.
     */
    private lateinit var nextMessageIdMap: HashMap<String, Pair<String, String?>?>
    private var activeMessageId: String? = null
    private var playing = false
    private var preparing = false
    private var position = 0L
    /**
     * True between onSeekStart and seekToProgress, so computeProgress reports -2 while the user
     * drags.
     */
    private var seeking = false

    init {
        player.addListener(this)
    }

    override fun addAudioView(audioView: AudioView) {
        if (audioViewHashMap[audioView.messageId] != audioView) {
            audioViewHashMap[audioView.messageId] = audioView
        }
        // Attaching redraws without animation, so a newly bound view jumps straight to its current
        // state.
        updateViews(false)
    }

    override fun removeAudioView(audioView: AudioView) {
        audioViewHashMap.remove(audioView.messageId)
        updateViews()
    }

    private fun updateViews(animate: Boolean = true) {
        // Iterates a copy of the values, so views added or removed during updateState don't
        // disturb the loop.
        audioViewHashMap.values.toList().forEach {
            val params = AudioViewParams(
                    audioView = it,
                    activeMessageId = activeMessageId,
                    playing = playing,
                    position = position,
                    progress = computeProgress(),
                    preparing = preparing
            )
            val state = stateResolver.resolve(params)
            it.updateState(state, animate)
        }
    }

    override fun release() {
        player.pause()
        updateViews()
    }

    override fun onAudioViewClick(audioView: AudioView) {
        // Clicks on a view that reports isPlaying do nothing.
        if (!audioView.isPlaying) {
            startPlay(audioView.messageId, audioView.url)
        }
    }

    private fun startPlay(messageId: String, url: String?) {
        Logger.v("AudioMessageManager.startPlay() messageId=$messageId, url=$url, activeAudioViewMessageId=$activeMessageId")
        // A different message stops the current one, rewinds position and loads the new url; the
        // same message only reaches play() again.
        if (messageId != activeMessageId) {
            activeMessageId = messageId
            preparing = true
            position = 0L

            player.stop()
            if (url != null) {
                player.setDataSource(url)
            }
        }
        // When not yet playing, schedules a one-second check that drops the attempt if the device
        // is offline.
        if (!playing) {
            resetAfterDelay()
        }
        player.play()
    }

    private fun resetAfterDelay() {
        // The no-argument Handler posts to the calling thread's Looper, so startPlay must run on a
        // thread that has one, such as the main thread.
        Handler().postDelayed({
            if (!playing) {
                if (!AppUtils.isInternetConnected()) {
                    player.stop()
                    preparing = false
                    activeMessageId = null
                    player.setDataSource("")
                    updateViews()
                }
            }
        }, 1_000)
    }

    override fun onSeekStart() {
        seeking = true
    }

    override fun seekToProgress(progress: Int) {
        seeking = false
        // Maps a 0–100 seek bar value to a player position, dividing first in whole numbers:
        // duration 2,345 and progress 50 give 23 × 50 = 1,150.
        position = player.getDuration() / 100L * progress
        player.seekTo(position)
        updateViews()
    }

    // -2 while the seek bar is being dragged, -1 while the duration is unknown.
    private fun computeProgress(): Int {
        return if (seeking) {
            -2
        } else {
            val duration = player.getDuration()
            // A duration of zero or less means it isn't known yet; otherwise position 30,000 of
            // 120,000 gives 25.
            if (duration <= 0) {
                -1
            } else {
                (position.toFloat() / duration * 100).toInt()
            }
        }
    }

    override fun onPrepared() {
        Logger.v("AudioMessageManager.onPreparePlay() msgId=$activeMessageId")
        // preparing stays set here; only onPlay, onError or the offline reset clear it.
        preparing = true
        updateViews()
    }

    override fun onPlay() {
        Logger.v("AudioMessageManager.onStartPlay() msgIdc$activeMessageId")
        preparing = false
        playing = true
        updateViews()
    }

    override fun onPositionUpdate(position: Long) {
        // Any position tick also marks playback as running.
        playing = true
        this.position = position
        updateViews()
    }

    override fun onPause() {
        Logger.v("AudioMessageManager.onPausePlay() msgId=$activeMessageId")
        // Flips the playing flag rather than clearing it.
        playing = !playing
        updateViews()
    }

    override fun onSeeked(position: Long) {
        Logger.v("AudioMessageManager.onSeek() msgId=$activeMessageId, mills=$position")
        this.position = position
        updateViews()
    }

    override fun onError(throwable: Throwable) {
        Logger.e(throwable, "AudioMessageManager.onError()")
        playing = false
        preparing = false
        updateViews()
    }

    override fun onStop() {
        Logger.v("AudioMessageManager.onStopPlay() msgId=$activeMessageId")
        playing = false
        updateViews()
        // Playback reached the end: continue with the next audio message, if any.
        if (AppUtils.isInternetConnected() && player.getDuration() != 0) {
            // A stop within the last 100 units of the duration counts as finished: with duration
            // 60,000, position 59,950 advances and 50,000 does not.
            if (position > player.getDuration() - 100) {
                val nextMessageIds = nextMessageIdMap
                val messageId = activeMessageId
                if (messageId != null) {
                    val next = nextMessageIds[messageId]
                    if (next != null) {
                        // Going through startPlay makes next.first the active message, so each
                        // later stop can chain further along the map.
                        startPlay(next.first, next.second)
                    }
                }
            }
        }
    }

    override fun onMessagesUpdated(messages: List<Entity>) {
        // Rebuilds the chain on every list change, so auto-advance follows the current messages.
        nextMessageIdMap = buildNextMessageMap(messages)
        val activeMsgId = activeMessageId
        if (activeMsgId != null) {
            val msg = messages.firstOrNull { it.id == activeMsgId }
            // Stops playback when the active message left the list or has isOwn set; the entity
            // found must be a ChatMessage or the cast throws.
            if (msg == null || (msg as ChatMessage).isOwn) {
                player.stop()
            }
        }
    }

    private fun filterAudioMessages(messages: List<Entity>): List<ChatMessage> {
        // Keeps chat messages whose index lies outside TypeConstants.range; only those take part
        // in auto-advance.
        return messages.mapNotNull { it as? ChatMessage }
                .filter { !TypeConstants.range.contains(it.index) }
                .toList()
    }

    fun buildNextMessageMap(messages: List<Entity>): HashMap<String, Pair<String, String?>?> {
        return messages.run {
            filterAudioMessages(this)
        }.run {
            mapNextMessageIds(this)
        }
    }

    private fun mapNextMessageIds(list: List<ChatMessage>): HashMap<String, Pair<String, String?>?> {
        val map = HashMap<String, Pair<String, String?>?>()

        // Only non-own messages with an attachment get a key. The value is the next message when
        // it is also a non-own attachment message, else null: [A, B, own C] maps A to B's id and
        // url, B to null, and gives C no key.
        list.forEachIndexed { index, chatMessage ->
            if (chatMessage.attachment != null && !chatMessage.isOwn) {
                val nextChatMessage = list.getOrNull(index + 1)
                if (nextChatMessage?.attachment != null && !nextChatMessage.isOwn) {
                    map[chatMessage.id] = nextChatMessage.id to nextChatMessage.attachment?.url
                } else {
                    map[chatMessage.id] = null
                }
            }
        }

        return map
    }
}
