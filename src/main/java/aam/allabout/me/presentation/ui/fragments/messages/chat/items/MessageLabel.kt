/*
 * Read-only shape shared by quote labels: text, start, end and highlight flag.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items

interface MessageLabel {
    val nameText: String
    val start: Int
    val end: Int
    val isHighlighted: Boolean
}
