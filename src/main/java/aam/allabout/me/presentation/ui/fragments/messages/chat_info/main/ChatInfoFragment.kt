/*
 * Subclasses CreateChatFragment without overriding or adding anything, so it behaves exactly like
 * it.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat_info.main

import aam.allabout.me.presentation.ui.fragments.messages.create_chat.main.CreateChatFragment

class ChatInfoFragment : CreateChatFragment() {

}
