/*
 * Label for an unverified author quoting a verified one; unlike PlainLabel, it is also a ChatItem.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items.text

import aam.allabout.me.presentation.ui.fragments.messages.chat.items.ChatItem

class PlainIndentedLabel(
    override val nameText: String,
    override val start: Int,
    override val end: Int,
    override val isHighlighted: Boolean
) : ChatItem, TextChatItem
