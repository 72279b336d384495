/*
 * Makes a message bubble and its extra views clickable as one target, emitting an ItemClick with
 * id 603 that wraps a MessageTarget on the shared subject.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.model.MessageTarget
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.mapIfNotNull
import android.view.View
import io.reactivex.subjects.PublishSubject

class MessageBubbleBinder(
        private val bubbleContainer: View,
        private val additionalViews: Array<out View>,
        private val messageWrapper: ObjectWrapper<ChatMessage>,
        subject: PublishSubject<ItemClick>?
) {
    init {
        // Haptic feedback is turned off on every view wired here, not only on the container.
        bubbleContainer.isHapticFeedbackEnabled = false
        additionalViews.forEach {
            it.isHapticFeedbackEnabled = false
        }

        subject?.let {
            // Whichever of these views is tapped, the MessageTarget always names bubbleContainer
            // as its target view.
            arrayOf(bubbleContainer, *additionalViews)
                    .clicks()
                    .mapIfNotNull { messageWrapper.value }
                    .map { ItemClick(param = MessageTarget(targetView = bubbleContainer, message = it), id = 603) }
                    .subscribe(subject)
        }
    }

    fun release() {
    }
}
