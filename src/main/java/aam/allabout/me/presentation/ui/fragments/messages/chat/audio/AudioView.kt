/*
 * Contract for one audio message view: the coordinator reads its id, url, playback flag and
 * progress, and pushes computed states back.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.audio

import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state.AudioViewState

interface AudioView {
    val messageId: String
    val url: String?
    val isPlaying: Boolean
    val progress: Int?

    fun updateState(state: AudioViewState, animate: Boolean)
}
