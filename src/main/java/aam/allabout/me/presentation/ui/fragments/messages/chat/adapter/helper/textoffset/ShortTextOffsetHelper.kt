/*
 * Applies the reply, text and forward margins in that order, with no author-name margin step.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.textoffset

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.BaseChatHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class ShortTextOffsetHelper(
    layout: View,
    messageWrapper: ObjectWrapper<ChatMessage>
) : BaseChatHolder(layout, messageWrapper) {

    override fun bind() {
        applyReplyMargin()
        applyTextMargin()
        applyForwardMargin()
    }

    private fun applyTextMargin() {
        // Only the quote flag matters here: 4 dp when quoted, otherwise 6, and selection has no
        // effect.
        val margin = if (message.hasQuoted) 4 else 6
        setMargins(R.id.textView, top = ResourceUtils.dpToPxInt(margin))
    }
}
