/*
 * Renders a chat message of one photo with text, reusing StatusReplyViewHolder for everything
 * common to status-bearing replies. bind hands the message to the parent and then drives the two
 * helpers itself. Either both helpers run, on a full bind, or only the ones whose payload key is
 * present.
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
 * Holds one ChatPhotoHolder and one MessageLinkTextHelper; all other dependencies are only passed
 * on to the parent.
 */
class SingleImageTextHolder(
    itemView: View,
    replyHelper: ReplyLayoutBinder,
    timeHelper: MessageTimeBinder,
    selectionHelper: SelectionCheckBoxHelper,
    statusHelper: MessageStatusIconHelper,
    actionHelper: MessageBubbleBinder,
    marginHelper: ImageStatusTextHelper,
    forwardHelper: ForwardLayoutBinder,
    messageWrapper: ObjectWrapper<ChatMessage>,

    private val imageHelper: ChatPhotoHolder,
    private val textHelper: MessageLinkTextHelper
) : StatusReplyViewHolder(
    itemView, replyHelper, timeHelper, selectionHelper, actionHelper, marginHelper, forwardHelper, messageWrapper, statusHelper
) {

    /**
     * The helpers get no arguments here; the message itself is passed only to super.bind.
     */
    override fun bind(data: ChatMessage, payloads: List<String>?) {
        super.bind(data, payloads)
        // Null stands for a full rebind, so the photo is bound before the text.
        if (payloads == null) {
            imageHelper.bind()
            textHelper.bind()
        } else {
            // Only two keys matter here. Keys for photos 2 to 4 or the count, used by the larger
            // holders, fall through the when and do nothing, and an empty list leaves both helpers
            // unchanged.
            payloads.forEach { payload ->
                when (payload) {
                    "key_message_text" -> textHelper.bind()
                    "key_message_photo_1" -> imageHelper.bind()
                }
            }
        }
    }
}
