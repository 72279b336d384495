/*
 * Renders a chat message with three photos and text on top of the base rendering of
 * StatusReplyViewHolder. The holder adds no state beyond its helpers, which are supplied already
 * built. On each bind the parent goes first. The payload list then decides whether all three
 * photos and the text are rebuilt or only the slots whose keys arrived.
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
 * Keeps three photo slots and a text helper; the other nine constructor arguments belong to the
 * parent.
 */
class TripleImageTextHolder(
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

    private val textHelper: MessageLinkTextHelper
) : StatusReplyViewHolder(
    itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper, statusHelper
) {

    /**
     * There is no count helper here, unlike the four-photo holder, so "key_message_photo_count"
     * has no effect in this class.
     */
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        super.bind(data, payloads)
        // A null list is a full bind, done in slot order 1, 2, 3 and then the text.
        if (payloads == null) {
            firstImageHelper.bind()
            secondImageHelper.bind()
            thirdImageHelper.bind()

            textHelper.bind()
        } else {
            // Partial binds follow the order of the list, one helper per known key.
            // ["key_message_photo_3", "key_message_photo_1"] rebinds slot three before slot one,
            // "key_message_photo_4" is ignored, and a duplicated key repeats the bind.
            payloads.forEach { payload ->
                when (payload) {
                    "key_message_text" -> textHelper.bind()
                    "key_message_photo_1" -> firstImageHelper.bind()
                    "key_message_photo_2" -> secondImageHelper.bind()
                    "key_message_photo_3" -> thirdImageHelper.bind()
                }
            }
        }
    }
}
