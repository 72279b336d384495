/*
 * Callbacks through which chat audio views register, report clicks and seeks, and pass
 * message-list updates to one playback coordinator.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.audio

import all.me.core.ad.Entity

interface AudioMessageListener {

    fun addAudioView(audioView: AudioView)
    fun removeAudioView(audioView: AudioView)
    fun release()

    fun onAudioViewClick(audioView: AudioView)
    fun onSeekStart()
    fun seekToProgress(progress: Int)

    fun onMessagesUpdated(messages: List<Entity>)
}
