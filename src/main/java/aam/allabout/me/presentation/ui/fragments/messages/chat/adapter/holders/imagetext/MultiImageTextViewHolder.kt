/*
 * Binds a chat message that shows up to four photo slots, a photo count and text, adding to the
 * binding done by AuthorReplyViewHolder. Each photo slot has its own ChatPhotoHolder, so a change
 * to one image can be redrawn alone. bind hands the message to the base class first. It then binds
 * all six helpers, or only the ones matching the payload keys. No helper bind here gets an
 * argument.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageLinkTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyCountBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ChatPhotoHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.AuthorReplyViewHolder

import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper

import android.view.View

/**
 * The first nine arguments are forwarded to the base class, authorHelper last; the four photo
 * holders, the count binder and the text helper are kept as properties for bind.
 */
class MultiImageTextViewHolder(
    itemView: View,
    replyHelper: ReplyLayoutBinder,
    timeHelper: MessageTimeBinder,
    selectionHelper: SelectionCheckBoxHelper,
    authorHelper: AuthorAvatarBinder,
    actionHelper: MessageBubbleBinder,
    marginHelper: ImageLayoutHelper,
    forwardHelper: ForwardLayoutBinder,
    messageWrapper: ObjectWrapper<ChatMessage>,
    private val firstImageHelper: ChatPhotoHolder,
    private val secondImageHelper: ChatPhotoHolder,
    private val thirdImageHelper: ChatPhotoHolder,
    private val fourthImageHelper: ChatPhotoHolder,
    private val imageCountHelper: ReplyCountBinder,
    private val textHelper: MessageLinkTextHelper
) : AuthorReplyViewHolder(
    itemView,
    replyHelper,
    timeHelper,
    selectionHelper,
    actionHelper,
    marginHelper,
    forwardHelper,
    messageWrapper,
    authorHelper
) {

    // A null payload list rebinds everything; otherwise only the named parts are rebound.
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        // The base bind always runs before any photo, count or text binding in this class.
        super.bind(data, payloads)
        // A full bind goes in fixed order: photos one to four, then the count, then the text. An
        // empty, non-null list binds none of these.
        if (payloads == null) {
            firstImageHelper.bind()
            secondImageHelper.bind()
            thirdImageHelper.bind()
            fourthImageHelper.bind()
            imageCountHelper.bind()
            textHelper.bind()
        } else {
            // Keys map one to one onto helpers and are handled in list order.
            // ["key_message_photo_3", "key_message_photo_count"] rebinds only the third photo and
            // then the count. A repeated key binds twice, and an unknown key does nothing.
            payloads.forEach {
                when (it) {
                    "key_message_photo_1" -> firstImageHelper.bind()
                    "key_message_photo_2" -> secondImageHelper.bind()
                    "key_message_photo_3" -> thirdImageHelper.bind()
                    "key_message_photo_4" -> fourthImageHelper.bind()
                    "key_message_photo_count" -> imageCountHelper.bind()
                    "key_message_text" -> textHelper.bind()
                }
            }
        }
    }

}
