/*
 * Turns an optional chat message into a reply preview layout. A public bind overload wraps the
 * message in a ReplyMessage. The private bind stores it and asks createContent for a ReplyContent
 * variant. That variant supplies the image URL, author, text, colour, icon and border, which bind
 * writes into the child views. An EmptyReply result hides the whole layout instead, and the last
 * bound ReplyMessage stays readable through getReplyMessage, even when it is null.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.reply

import all.me.app.model.chat.ChatMessage
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.utils.ResourceUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.allabout.me.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ChatReplyBinder {

    /**
     * Overwritten on every private bind call, including with null and when the content turns out
     * empty and the view is hidden.
     */
    private var replyMessage: ReplyMessage? = null

    fun getReplyMessage(): ReplyMessage? {
        return replyMessage
    }

    /**
     * Picks the variant in two passes. With non-empty text, an attachment only adds an image next
     * to the caption. Without text, the attachment kind decides the label and icon. Photos are
     * checked first, so they win over video, voice and post. For example, a message with text and
     * a post gives CoverReply, while the same post without text gives PostReply with a publication
     * label. Voice is checked only in the textless branch, so text plus a voice attachment yields
     * TextReply.
     */
    private fun createContent(message: ReplyMessage?): ReplyContent = when {
        message == null -> EmptyReply()

        message.hasText -> when {
            message.hasPhotos -> ImageReply(message, message.isCloseVisible)
            message.hasVideo -> CaptionReply(message, message.isCloseVisible)
            message.hasPost -> CoverReply(message, message.isCloseVisible)
            else -> TextReply(message, message.isCloseVisible)
        }

        else -> when {
            message.hasPhotos -> PhotoReply(message, message.isCloseVisible)
            message.hasVideo -> VideoReply(message, message.isCloseVisible)
            message.hasVoice -> VoiceReply(message, message.isCloseVisible)
            message.hasPost -> PostReply(message, message.isCloseVisible)
            else -> EmptyReply()
        }
    }

    /**
     * Only replyCloseGroup is typed nullable, so it is the only child the passed layout may lack.
     * The divider, avatar, user, icon and text views must all be inside it.
     */
    private fun bind(view: View, message: ReplyMessage?) {
        replyMessage = message
        val content = createContent(message)

        // Returning here keeps EmptyReply's zero colour and border ids from ever reaching
        // setBackgroundResource or getColor.
        if (content is EmptyReply) {
            view.hide()
            return
        } else {
            view.show()
        }

        // Past the early return message is non-null, because null always maps to EmptyReply. The
        // elvis only satisfies the nullable type.
        val isCloseVisible = message?.isCloseVisible ?: false

        val replyDivider: View = view.findViewById(R.id.viewReplyDivider)
        val replyImage: ImageView = view.findViewById(R.id.imageReplyAvatar)
        val replyUserName: TextView = view.findViewById(R.id.textReplyUser)
        val replyMessageTypeIcon: ImageView = view.findViewById(R.id.imageReplyMessage)
        val replyMessageTypeText: TextView = view.findViewById(R.id.textReplyMessage)
        val replyCloseGroup: View? = view.findViewById(R.id.replyCloseGroup)

        replyDivider.setBackgroundResource(content.borderRes)

        // Null and empty URLs both hide the avatar and skip the Glide load.
        val hasImage = content.imageUrl.isNullOrEmpty().not()
        replyImage.setVisible(hasImage)
        if (hasImage) {
            // Crops to fill the view first, then rounds the corners by AVATAR_RADIUS pixels.
            Glide.with(view.context)
                .load(content.imageUrl)
                .transform(CenterCrop(), RoundedCorners(AVATAR_RADIUS))
                .into(replyImage)
        }

        replyUserName.text = content.userName
        // textColor is a colour resource id, so it is resolved to an actual colour before
        // setTextColor.
        replyUserName.setTextColor(ResourceUtils.getColor(content.textColor))

        val icon = content.iconRes
        // Every variant that shows the message text returns a null icon, so only textless photo,
        // video, voice and post replies show a type icon.
        replyMessageTypeIcon.setVisible(icon != null)
        if (icon != null) {
            replyMessageTypeIcon.setImageResource(icon)
        }

        replyMessageTypeText.text = content.messageText
        // Safe call because the close group is optional in the layout.
        replyCloseGroup?.setVisible(isCloseVisible)
    }

    /**
     * Binds with the caller's ownership and the close control hidden. Colours and icons then turn
     * green only for own messages.
     */
    fun bind(replyLayout: View, message: ChatMessage?, isOwn: Boolean) {
        bind(replyLayout, message?.let {
            ReplyMessage(
                message = it,
                isOwn = isOwn,
                isCloseVisible = false
            )
        })
    }

    /**
     * Binds with isOwn false and the close control shown. Because isCloseVisible is true,
     * pickByOwnership selects the green resources for every variant.
     */
    fun bind(replyLayout: View, message: ChatMessage?) {
        bind(replyLayout, message?.let {
            ReplyMessage(
                message = it,
                isOwn = false,
                isCloseVisible = true
            )
        })
    }

    /**
     * Display values read by bind for each variant. The id properties are resource ids, and a null
     * iconRes hides the type icon.
     */
    private interface ReplyContent {
        val imageUrl: String?
        val userName: String?
        val messageText: String?

        @get:ColorRes
        val textColor: Int

        @get:DrawableRes
        val iconRes: Int?

        @get:DrawableRes
        val borderRes: Int
    }

    /**
     * Text with no attachment that createContent checks: author and caption, with no image or
     * icon. In every variant, isGreen receives the ReplyMessage's isCloseVisible, because
     * createContent passes it.
     */
    private class TextReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = null
        override val userName: String? = message.author
        override val messageText: String? = message.caption
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = null
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Textless photo: the first photo's URL becomes the image and a fixed localized label replaces
     * the text.
     */
    private class PhotoReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = message.photoUrl
        override val userName: String? = message.author
        override val messageText: String? = LocaleUtils.getString(R.string.profile_action_photo)
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = pickByOwnership(
            message = message,
            isGreenBorder = isGreen,
            blueId = R.drawable.ic_reply_photo_blue,
            greenId = R.drawable.ic_reply_photo_green
        )
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Textless video: the image comes from secondaryUrl, with a localized video label.
     */
    private class VideoReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = message.secondaryUrl
        override val userName: String? = message.author
        override val messageText: String? = LocaleUtils.getString(R.string.profile_action_video)
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = pickByOwnership(
            message = message,
            isGreenBorder = isGreen,
            blueId = R.drawable.ic_reply_video_blue,
            greenId = R.drawable.ic_reply_video_green
        )
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Textless post: the post's media URL becomes the image, with a publication label.
     */
    private class PostReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = message.mediaUrl
        override val userName: String? = message.author
        override val messageText: String? = LocaleUtils.getString(R.string.share_chat_publication)
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = pickByOwnership(
            message = message,
            isGreenBorder = isGreen,
            blueId = R.drawable.ic_reply_post_plue,
            greenId = R.drawable.ic_reply_post_green
        )
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Textless voice attachment: there is no image, only a localized label and the voice icon.
     */
    private class VoiceReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = null
        override val userName: String? = message.author
        override val messageText: String? = LocaleUtils.getString(R.string.chat_general_voice_message)
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = pickByOwnership(
            message = message,
            isGreenBorder = isGreen,
            blueId = R.drawable.ic_reply_voice_blue,
            greenId = R.drawable.ic_reply_voice_green
        )
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Text with photos: the caption stays as the text, and the first photo adds an image without
     * an icon.
     */
    private class ImageReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = message.photoUrl
        override val userName: String? = message.author
        override val messageText: String? = message.caption
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = null
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Text with video: the caption plus the secondaryUrl image.
     */
    private class CaptionReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = message.secondaryUrl
        override val userName: String? = message.author
        override val messageText: String? = message.caption
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = null
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Text with a post: the caption plus the post's media image.
     */
    private class CoverReply(message: ReplyMessage, isGreen: Boolean) : ReplyContent {
        override val imageUrl: String? = message.mediaUrl
        override val userName: String? = message.author
        override val messageText: String? = message.caption
        override val textColor: Int = textColorFor(message, isGreen)
        override val iconRes: Int? = null
        override val borderRes: Int = borderFor(message, isGreen)
    }

    /**
     * Zero ids here are never used, because bind hides the view before reading any property.
     */
    private class EmptyReply : ReplyContent {
        override val imageUrl: String? = null
        override val userName: String? = null
        override val messageText: String? = null
        override val textColor: Int = 0
        override val iconRes: Int? = null
        override val borderRes: Int = 0
    }

    companion object {
        /**
         * A 4 dp corner radius, converted to pixels once when the companion is initialized.
         */
        private val AVATAR_RADIUS: Int = ResourceUtils.dpToPxInt(4)

        @ColorRes
        private fun textColorFor(message: ReplyMessage, isGreenBorder: Boolean): Int = pickByOwnership(
            message = message,
            isGreenBorder = isGreenBorder,
            blueId = R.color.secondary,
            greenId = R.color.reply_green_text
        )

        @DrawableRes
        private fun borderFor(message: ReplyMessage, isGreenBorder: Boolean): Int = pickByOwnership(
            message = message,
            isGreenBorder = isGreenBorder,
            blueId = R.drawable.reply_border_blue,
            greenId = R.drawable.reply_border_green
        )

        /**
         * Green wins if either flag is set. An own message gives greenId even with isGreenBorder
         * false. Someone else's message gives blueId unless its close control is visible.
         */
        private fun pickByOwnership(
            message: ReplyMessage,
            isGreenBorder: Boolean,
            blueId: Int,
            greenId: Int
        ): Int = if (message.isOwn || isGreenBorder) greenId else blueId
    }
}
