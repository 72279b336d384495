/*
 * Shows a "+N" counter for a message with more than four images and hides it otherwise.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.chat.ChatMessage
import all.me.app.model.utils.imageCount
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.utils.ObjectWrapper
import android.widget.TextView

class ReplyCountBinder(private val countView: TextView, private val messageWrapper: ObjectWrapper<ChatMessage>) {
    companion object {
        private const val FOUR_ITEMS = 4
    }

    fun bind() {
        messageWrapper.value?.let {
            val photoNumber = it.imageCount
            if (photoNumber <= FOUR_ITEMS) {
                countView.hide()
            } else {
                // N is the number of images past the fourth plus one; for example, 6 images give
                // "+3" and 5 give "+2".
                countView.text = "+${photoNumber - FOUR_ITEMS + 1}"
                countView.show()
            }
        }
    }
}
