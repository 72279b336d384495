/*
 * Maps one view's playback snapshot to the state it should draw.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state

interface ChatMessageStore {

    fun resolve(params: AudioViewParams): AudioViewState
}
