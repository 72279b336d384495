/*
 * Read-only snapshot of the coordinator's playback fields plus the view being drawn, built once
 * per view in each redraw and passed to the resolver.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state

import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.AudioView

class AudioViewParams(val audioView: AudioView,
                      val activeMessageId: String?,
                      val playing: Boolean,
                      val position: Long,
                      val progress: Int,
                      val preparing: Boolean)
