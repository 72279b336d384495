/*
 * Label for a verified author quoting an unverified one, carrying that name.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items.media

class BoldLabel(
    override val nameText: String,
    override val start: Int,
    override val end: Int,
    override val isHighlighted: Boolean
) : MediaChatItem
