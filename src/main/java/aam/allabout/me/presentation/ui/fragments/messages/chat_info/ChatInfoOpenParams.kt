/*
 * Holds the conversation id; it is Serializable so it can travel in the fragment's arguments.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat_info

import java.io.Serializable

class ChatInfoOpenParams (
  val conversationId: String
) : Serializable
