/*
 * Binds a chat message that shows two photos with text, adding to the binding done by
 * AuthorReplyViewHolder. bind lets the base class handle the message first. It then binds both
 * photo holders and the text helper, or only those named in the payload list. The photo slots use
 * separate ChatPhotoHolder instances, so a single image can be refreshed alone.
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
 * authorHelper is passed last to the base constructor; the two photo holders and the text helper
 * are kept for bind.
 */
class TwoImageTextViewHolder(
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
        // The base bind runs first, with the same payloads.
        super.bind(data, payloads)
        // A full bind covers the first photo, the second photo and then the text. An empty,
        // non-null list binds nothing here.
        if (payloads == null) {
            firstImageHelper.bind()
            secondImageHelper.bind()
            textHelper.bind()
        } else {
            // The order of the cases has no effect, since each key matches at most one case;
            // binding follows the order of the payload list. ["key_message_photo_2",
            // "key_message_text"] rebinds the second photo and then the text.
            payloads.forEach {
                when (it) {
                    "key_message_text" -> textHelper.bind()
                    "key_message_photo_1" -> firstImageHelper.bind()
                    "key_message_photo_2" -> secondImageHelper.bind()
                }
            }
        }
    }

}
