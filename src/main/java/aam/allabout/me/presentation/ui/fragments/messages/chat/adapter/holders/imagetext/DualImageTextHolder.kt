/*
 * Renders a chat message made of two photos plus text on top of the common rendering done by
 * StatusReplyViewHolder. The holder keeps no state of its own; it only holds helpers built
 * elsewhere. Each bind runs the parent first, then either fills every part or refreshes just the
 * parts named by payload keys.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ChatPhotoHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageLinkTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageStatusIconHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageStatusTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.StatusReplyViewHolder
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.view.View

/**
 * The first nine arguments go straight to the parent; only the two photo slots and the text helper
 * are kept here.
 */
class DualImageTextHolder(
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
    private val textHelper: MessageLinkTextHelper
) : StatusReplyViewHolder(
    itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper, statusHelper
) {

    /**
     * The data argument reaches only super.bind, because the helpers' bind takes no arguments.
     */
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        super.bind(data, payloads)
        // A null list means a full bind: first photo, second photo, then the text.
        if (payloads == null) {
            firstImageHelper.bind()
            secondImageHelper.bind()

            textHelper.bind()
        } else {
            // Keys run in list order and unknown ones are skipped. So ["key_message_photo_2",
            // "key_message_text"] rebinds photo two and then the text, an empty list touches
            // nothing past the parent, and a repeated key binds that part twice.
            payloads.forEach { payload ->
                when (payload) {
                    "key_message_text" -> textHelper.bind()
                    "key_message_photo_1" -> firstImageHelper.bind()
                    "key_message_photo_2" -> secondImageHelper.bind()
                }
            }
        }
    }
}
