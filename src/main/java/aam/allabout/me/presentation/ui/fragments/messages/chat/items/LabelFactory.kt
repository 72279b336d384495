/*
 * Chooses the label type for a message's quote. Bold or plain depends on whether the message
 * author is verified; indented or not depends on whether the quoted author is verified. Bold
 * variants get the primary pair of values and plain ones the secondary pair, and all four are
 * built highlighted.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.items

import aam.allabout.me.presentation.ui.fragments.messages.chat.items.media.BoldIndentedLabel
import aam.allabout.me.presentation.ui.fragments.messages.chat.items.media.BoldLabel
import aam.allabout.me.presentation.ui.fragments.messages.chat.items.text.PlainIndentedLabel
import aam.allabout.me.presentation.ui.fragments.messages.chat.items.text.PlainLabel
import all.me.app.model.chat.ChatMessage

class LabelFactory(
    private val blockedString: String,
    private val primarySize: Int,
    private val secondarySize: Int,
    private val primaryMargin: Int,
    private val secondaryMargin: Int
) {
    fun createLabel(message: ChatMessage?): MessageLabel {
        // A null message and a message with no quote both give an EmptyLabel with empty text, -1
        // for start and end, and no highlight.
        message ?: return EmptyLabel("", UNDEFINED_VALUE, UNDEFINED_VALUE, false)
        val quoted = message.quoted ?: return EmptyLabel("", UNDEFINED_VALUE, UNDEFINED_VALUE, false)
        return if (message.isAuthorVerified) {
            if (quoted.author.isVerified) {
                // Indented variants show blockedString rather than the quoted author's name.
                BoldIndentedLabel(blockedString, primarySize, primaryMargin, true)
            } else {
                // A missing quoted author name becomes an empty string.
                BoldLabel(quoted.author.name ?: "", primarySize, primaryMargin, true)
            }
        } else {
            if (quoted.author.isVerified) {
                PlainIndentedLabel(blockedString, secondarySize, secondaryMargin, true)
            } else {
                PlainLabel(quoted.author.name ?: "", secondarySize, secondaryMargin, true)
            }
        }
    }

    companion object {
        private const val UNDEFINED_VALUE = -1
    }
}
