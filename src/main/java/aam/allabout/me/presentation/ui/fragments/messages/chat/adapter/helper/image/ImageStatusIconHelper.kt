/*
 * Supplies image-bubble drawables for the four status icons that MessageStatusIconHelper asks for:
 * read, in progress, unread and load. It changes only which resource each status uses, not when
 * each one is chosen.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.MessageStatusIconHelper
import all.me.app.model.chat.ChatMessage
import all.me.core.utils.ObjectWrapper
import android.widget.ImageView
import app.allabout.me.R

class ImageStatusIconHelper(statusView: ImageView,
                            messageWrapper: ObjectWrapper<ChatMessage>)
    : MessageStatusIconHelper(statusView, messageWrapper) {

    override fun getReadIcon(): Int = R.drawable.ic_message_status_image_read

    override fun getInProgressIcon(): Int = R.drawable.ic_message_status_image_in_progress

    override fun getUnreadIcon(): Int = R.drawable.ic_message_status_image_unread

    override fun getLoadIcon(): Int = R.drawable.ic_message_status_image_load

}
