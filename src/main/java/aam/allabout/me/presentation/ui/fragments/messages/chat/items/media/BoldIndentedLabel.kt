/*
 * Label for a verified author quoting a verified author; unlike BoldLabel, it is also a ChatItem.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items.media

import aam.allabout.me.presentation.ui.fragments.messages.chat.items.ChatItem

class BoldIndentedLabel(
    override val nameText: String,
    override val start: Int,
    override val end: Int,
    override val isHighlighted: Boolean
) : ChatItem, MediaChatItem
