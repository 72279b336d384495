/*
 * What one audio view draws: a button state code, seek bar progress, timer text and buffering
 * indicator; the defaults describe an idle view with no progress or timer.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state

data class AudioViewState(
        val buttonState: Int = 0,
        val seekBarProgress: Int = -1,
        val timerValue: String? = null,
        val bufferState: BufferState = BufferState()
) {

    companion object {
    }

    data class BufferState(val isBuffering: Boolean = false,
                           val isInfinite: Boolean = true,
                           val percent: Int? = null)
}
