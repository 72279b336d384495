/*
 * Pairs a chat message with a target View, both read-only.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.model

import all.me.app.model.chat.ChatMessage
import android.view.View

class MessageTarget(
    val targetView: View,
    val message: ChatMessage
)
