/*
 * Binds a chat message that shows three photos with text, adding to the binding done by
 * AuthorReplyViewHolder. bind passes the message and payloads to the base class first. It then
 * binds the three photo holders and the text helper, or, on a partial update, only those named by
 * a payload key. Each photo slot has its own ChatPhotoHolder, so one image can be refreshed
 * without touching the others.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.holders.imagetext

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.AuthorAvatarBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ForwardLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageBubbleBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageTimeBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageLinkTextHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ReplyLayoutBinder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.SelectionCheckBoxHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ChatPhotoHolder
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image.ImageLayoutHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.viewholder.reply.AuthorReplyViewHolder

import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper

import android.view.View

/**
 * authorHelper moves to the last base-constructor position; the three photo holders and the text
 * helper remain as properties.
 */
class ThreeImageTextViewHolder(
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
        // Runs the base bind with the same payloads before anything in this class is bound.
        super.bind(data, payloads)
        // A full bind covers photos one to three and then the text. An empty, non-null list binds
        // nothing here.
        if (payloads == null) {
            firstImageHelper.bind()
            secondImageHelper.bind()
            thirdImageHelper.bind()
            textHelper.bind()
        } else {
            // Each key is handled in list order; ["key_message_photo_2"] rebinds only the second
            // photo. A duplicate key binds twice, and a key with no case, such as
            // "key_message_photo_4", is ignored.
            payloads.forEach {
                when (it) {
                    "key_message_photo_1" -> firstImageHelper.bind()
                    "key_message_photo_2" -> secondImageHelper.bind()
                    "key_message_photo_3" -> thirdImageHelper.bind()
                    "key_message_text" -> textHelper.bind()
                }
            }
        }
    }

}
