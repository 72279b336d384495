/*
 * Drives the play button, seek bar, timer and buffering wheel of a voice message and passes user
 * actions to an AudioMessageListener. attach() and detach() add this binder to the listener as an
 * AudioView and remove it again. updateState is the AudioView entry for new states, and bindState
 * redraws all four parts from one AudioViewState. Play taps notify the listener first and then
 * reach the shared subject as an ItemClick, while seek bar drags call onSeekStart and
 * seekToProgress. The AudioView properties read the wrapped message when called, so they follow
 * whichever message is currently bound.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import app.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.AudioMessageListener
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.AudioView
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state.AudioViewState
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.ProgressWheel
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import all.me.core.utils.formatMinutesSeconds
import all.me.core.utils.mapIfNotNull
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import app.allabout.me.R
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class VoiceMessageBinder(
        private val layout: View,
        private val audioMessageManager: AudioMessageListener,
        private val messageWrapper: ObjectWrapper<ChatMessage>,
        subject: PublishSubject<ItemClick>?
) : AudioView {
    /**
     * True between a finger down and a finger up on the seek bar; other code can read it, but only
     * the touch listener sets it.
     */
    var isScrubbing: Boolean = false
        private set

    init {
        subject?.let {
            layout.findViewById<SafeImageView>(ViewIds.playButton)
                    .clicks()
                    .mapIfNotNull { messageWrapper.value }
                    .doOnNext { audioMessageManager.onAudioViewClick(this@VoiceMessageBinder) }
                    .map(VoiceMessageMapper)
                    .subscribe(subject)

            layout.findViewById<AppCompatSeekBar>(R.id.voiceSeekbar).let { bar ->
                bar.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> isScrubbing = true
                        MotionEvent.ACTION_UP -> isScrubbing = false
                    }
                    // Returning false leaves the event unconsumed, so the seek bar still handles
                    // the drag itself.
                    return@setOnTouchListener false
                }

                bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Progress is reported to the listener only on release through
                    // onStopTrackingTouch, not on each change.
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                        audioMessageManager.onSeekStart()
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        audioMessageManager.seekToProgress(seekBar.progress)
                    }
                })
            }
        }
    }

    override fun updateState(state: AudioViewState, dispatch: Boolean) {
        if (dispatch) {
            // With dispatch set, the redraw is queued on the view's UI-thread message queue
            // instead of running now.
            layout.post { bindState(state) }
        } else {
            bindState(state)
        }
    }

    private fun bindState(state: AudioViewState) {
        bindPlayButton(state.buttonState)
        bindSeekbar(state.seekBarProgress)
        bindVoiceTime(state.timerValue)
        bindBuffering(state.bufferState)
    }

    override val messageId: kotlin.String get() {
        return messageWrapper.value?.id ?: ""
    }

    override val url: kotlin.String? get() {
        return messageWrapper.value?.attachment?.url
    }

    override val isPlaying: kotlin.Boolean get() {
        return messageWrapper.value?.attachment?.isUploading ?: false
    }

    override val progress: kotlin.Int? get() {
        return messageWrapper.value?.attachment?.percent
    }

    fun attach() {
        audioMessageManager.addAudioView(this)
    }

    fun detach() {
        audioMessageManager.removeAudioView(this)
    }

    private fun bindPlayButton(playState: Int) {
        // Play state 1 shows pause and 2 shows cancel; any other value shows play.
        if (playState == 1) {
            layout.findViewById<SafeImageView>(ViewIds.playButton).setImageResource(R.drawable.ic_message_voice_pause)
        } else if (playState == 2) {
            layout.findViewById<SafeImageView>(ViewIds.playButton).setImageResource(R.drawable.ic_message_voice_cancel)
        } else {
            layout.findViewById<SafeImageView>(ViewIds.playButton).setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_voice_play))
        }
    }

    // -2 leaves the seek bar untouched, -1 disables it
    private fun bindSeekbar(progress: Int) {
        if (progress == -2) return

        if (progress == -1) {
            layout.findViewById<AppCompatSeekBar>(ViewIds.voiceSeekbar).progress = -1
            // mutate() gives this seek bar its own thumb drawable state, so changing the alpha
            // does not affect other views that share the same drawable.
            layout.findViewById<AppCompatSeekBar>(ViewIds.voiceSeekbar).thumb.mutate().alpha = 0
            layout.findViewById<AppCompatSeekBar>(ViewIds.voiceSeekbar).isEnabled = false
        } else {
            layout.findViewById<AppCompatSeekBar>(ViewIds.voiceSeekbar).progress = progress
            layout.findViewById<AppCompatSeekBar>(ViewIds.voiceSeekbar).thumb.mutate().alpha = 0xFF
            layout.findViewById<AppCompatSeekBar>(ViewIds.voiceSeekbar).isEnabled = true
        }
    }

    private fun bindBuffering(buffering: AudioViewState.BufferState) {
        if (buffering.isBuffering) {
            if (buffering.isInfinite) {
                layout.findViewById<ProgressWheel>(ViewIds.voiceBufferingBar).spin()
            } else {
                // percent is divided by 100, so 40 becomes 0.4f; a null percent gives 0.
                layout.findViewById<ProgressWheel>(ViewIds.voiceBufferingBar).setInstantProgress(buffering.percent?.div(100f) ?: 0f)
            }
        }

        // Visibility is set on every call, so a state without buffering hides the wheel whether it
        // was spinning or showing progress.
        layout.findViewById<ProgressWheel>(ViewIds.voiceBufferingBar).setVisible(buffering.isBuffering)
    }

    private fun bindVoiceTime(time: String?) {
        layout.findViewById<SafeTextView>(ViewIds.textVoiceTime).text = when {
            // A null or empty timer value falls back to the attachment duration formatted as
            // minutes and seconds, or to empty text when there is no duration.
            time.isNullOrEmpty() -> messageWrapper.value?.attachment?.duration?.let { formatMinutesSeconds(it) } ?: ""
            else -> time
        }
    }

    object VoiceMessageMapper : Function<ChatMessage, ItemClick> {
        override fun apply(it: ChatMessage): ItemClick {
            return ItemClick(param = it, id = 608)
        }
    }
}
