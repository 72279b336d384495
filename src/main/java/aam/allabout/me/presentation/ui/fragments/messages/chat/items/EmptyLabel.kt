/*
 * Plain MessageLabel holder; LabelFactory returns it with -1 positions when there is no quote.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items

class EmptyLabel(
    override val nameText: String,
    override val start: Int,
    override val end: Int,
    override val isHighlighted: Boolean
) : MessageLabel
