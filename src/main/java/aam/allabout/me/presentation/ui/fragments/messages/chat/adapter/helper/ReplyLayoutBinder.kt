/*
 * Shows or hides a message's reply preview and turns taps on the preview into click events. Clicks
 * are wired once, in init. Each tap reads the wrapped message at that moment, drops the tap if the
 * message is null, maps it through MessageItemMapper and feeds the result to the subject. bind
 * leaves the drawing of the quoted message to ChatReplyBinder.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import aam.allabout.me.presentation.ui.fragments.messages.chat.reply.ChatReplyBinder
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.mapIfNotNull
import android.view.View
import io.reactivex.subjects.PublishSubject

class ReplyLayoutBinder(private val replyLayout: View,
                        private val replyLayoutStateManager: ChatReplyBinder,
                        private val messageWrapper: ObjectWrapper<ChatMessage>,
                        subject: PublishSubject<ItemClick>?) {


    init {
        // Reading the wrapper at tap time means a recycled view reports whichever message it is
        // bound to at that moment. Without a subject, taps are not observed.
        subject?.let {
            replyLayout.clicks().
                    mapIfNotNull { messageWrapper.value }.
                    map(MessageItemMapper).
                    subscribe(it)
        }
    }

    fun bind() {
        messageWrapper.value?.run {
            // A message that is not a reply hides the preview. A null wrapped message leaves the
            // view as it was.
            if (replyTo != null) {
                replyLayout.show()
                replyLayoutStateManager.bind(replyLayout, replyTo, isAuthorVerified)
            } else {
                replyLayout.hide()
            }
        }
    }
}
