/*
 * Turns the coordinator's playback snapshot into what one audio view shows. A view that reports
 * isPlaying gets a finite buffering state built from its own progress. The active message gets its
 * button, seek bar, timer and preparing indicator from the snapshot. Every other view shares one
 * idle default state.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state

import all.me.core.utils.formatMinutesSeconds

class ChatMessageHelper : ChatMessageStore {

    /**
     * Default state shared by all inactive views; all its properties are val.
     */
    private val idleState = AudioViewState()

    override fun resolve(params: AudioViewParams): AudioViewState {
        return if (params.audioView.isPlaying) {
            // A null view progress counts as 0 percent.
            bufferingState(params.audioView.progress ?: 0)
        } else {
            if (params.audioView.messageId == params.activeMessageId) {
                stateFor(params)
            } else {
                idleState
            }
        }
    }

    private fun bufferingState(percent: Int): AudioViewState {
        // Button state 2 with a finite buffer percent, unlike the indefinite indicator stateFor
        // uses.
        return AudioViewState(
                buttonState = 2,
                bufferState = AudioViewState.BufferState(
                        isBuffering = true,
                        isInfinite = false,
                        percent = percent
                )
        )
    }

    private fun stateFor(params: AudioViewParams): AudioViewState {
        // Button state 1 while playing, 0 otherwise.
        val buttonState = if (params.playing) {
            1
        } else {
            0
        }
        // seekBarProgress passes the -2 and -1 codes from computeProgress through unchanged; the
        // timer shows the elapsed position.
        return AudioViewState(
                buttonState = buttonState,
                seekBarProgress = params.progress,
                timerValue = formatMinutesSeconds(params.position),
                bufferState = AudioViewState.BufferState(
                        isBuffering = params.preparing,
                        isInfinite = true
                )
        )
    }
}
