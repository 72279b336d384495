/*
 * Renders a chat message with up to four photo slots, a count element and text, layered over the
 * shared reply, time, selection, status and forward rendering of StatusReplyViewHolder. Every call
 * to bind delegates to the parent before touching its own helpers. A null payload list rebuilds
 * all six parts, while a non-null list maps each recognised key to exactly one helper.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ChatPhotoHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageLinkTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageStatusIconHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyCountBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageStatusTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.StatusReplyViewHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.view.View

/**
 * Adds four ChatPhotoHolder slots, a ReplyCountBinder for the count shown with the photos, and a
 * link-text helper to the parent's nine dependencies.
 */
class MultiImageTextHolder(
    itemView: View,
    replyHelper: ReplyLayoutBinder,
    timeHelper: MessageTimeBinder,
    selectionHelper: SelectionCheckBoxHelper,
    statusHelper: MessageStatusIconHelper,
    actionHelper: MessageBubbleBinder,
    marginHelper: ImageStatusTextHelper,
    forwardHelper: ForwardLayoutBinder,
    messageWrapper: ObjectWrapper<ChatMessage>,

    private val firstImageHelper: ChatPhotoHolder,
    private val secondImageHelper: ChatPhotoHolder,
    private val thirdImageHelper: ChatPhotoHolder,
    private val fourthImageHelper: ChatPhotoHolder,

    private val imageCountHelper: ReplyCountBinder,
    private val textHelper: MessageLinkTextHelper
) : StatusReplyViewHolder(
    itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper, statusHelper
) {

    /**
     * The parent runs first on every call, including partial ones, so the shared parts are
     * refreshed even when only one photo key arrives.
     */
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        super.bind(data, payloads)
        // On a full bind the four photos are filled in slot order, then the count, then the text.
        if (payloads == null) {
            firstImageHelper.bind()
            secondImageHelper.bind()
            thirdImageHelper.bind()
            fourthImageHelper.bind()

            // Bound only on a full bind or on the "key_message_photo_count" key; changing a single
            // photo key does not refresh the count.
            imageCountHelper.bind()
            textHelper.bind()
        } else {
            // Each key maps to one helper and others are ignored. For example,
            // ["key_message_photo_4", "key_message_photo_count"] refreshes the fourth slot and
            // then the count, leaving slots one to three and the text untouched.
            payloads.forEach { payload ->
                when (payload) {
                    "key_message_text" -> textHelper.bind()
                    "key_message_photo_1" -> firstImageHelper.bind()
                    "key_message_photo_2" -> secondImageHelper.bind()
                    "key_message_photo_3" -> thirdImageHelper.bind()
                    "key_message_photo_4" -> fourthImageHelper.bind()
                    "key_message_photo_count" -> imageCountHelper.bind()
                }
            }
        }
    }
}
