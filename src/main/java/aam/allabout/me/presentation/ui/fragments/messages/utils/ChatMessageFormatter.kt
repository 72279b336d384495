/*
 * Formats chat messages for display. updateMessageState sets display flags on a message from its
 * predecessor and its read and ownership state. buildSystemMessage turns a system message's index
 * and mentions into localized text, with the user names in medium font. The preview and status
 * functions choose text, an icon or a drawable resource by checking content fields in a fixed
 * order. Nothing is stored between calls: the functions read only the current profile id and
 * localized resources, and updateMessageState changes the message it is given.
 */
package aam.allabout.me.presentation.ui.fragments.messages.utils

import all.me.app.model.chat.ChatMessage
import all.me.app.model.chat.Conversation
import all.me.app.model.utils.TypeConstants
import all.me.app.model.utils.name
import all.me.app.model.utils.userNames
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleStrings
import all.me.core.locale.LocaleUtils
import all.me.core.utils.ResourceUtils
import all.me.core.utils.setSpanToSubstring
import all.me.core.utils.stripHtml
import android.graphics.drawable.Drawable
import android.text.SpannableString
import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams

/**
 * A singleton that implements StatusImageResolver, so callers of getStatusImageRes may leave out
 * the four drawable arguments and get the interface defaults.
 */
object ChatMessageFormatter : StatusImageResolver {

    /**
     * Update chat message base state params and return chat message instance.
     */
    fun updateMessageState(
        current: ChatMessage,
        previousChatMessage: ChatMessage?,
        isLastRead: Boolean,
        isOwn: Boolean,
        isConversation: Boolean,
        chatMessageType: Int
    ): ChatMessage {

        // The first message (no predecessor) is selected only in a conversation. After that, a
        // message is selected only in a conversation with an unverified author, when the day
        // changes, when the previous index is not in TypeConstants.types, or when the author
        // mention differs. Example: two same-day messages with the same mention, where the
        // previous index is in types, give false.
        var isAuthorSelected = if (previousChatMessage == null) {
            isConversation
        } else {
            if (!isConversation || current.isAuthorVerified) {
                false
            } else {
                if (current.displayDay != previousChatMessage.displayDay ||
                    !TypeConstants.types.contains(previousChatMessage.index)
                ) {
                    true
                } else {
                    previousChatMessage.author.mention != current.author.mention
                }
            }
        }

        // This also covers the first message, where the branch above returns isConversation
        // without checking verification.
        if (current.isAuthorVerified) {
            isAuthorSelected = false
        }

        // apply changes current itself and returns that same instance.
        return current.apply {
            setStarred(isLastRead)
            // This reduces to isLastRead && !isOwn: a last-read message from another user gets
            // 0.5, and all other messages get 1.
            progress = if (isLastRead && !(isLastRead && isOwn)) 0.5f else 1f
            setChecked(isOwn)
            this.selected = isAuthorSelected
            expanded = isConversation
            // Only messages that are not the last read are marked visible.
            setVisible(!isLastRead)
            setPosition(chatMessageType)
        }
    }

    /**
     * Holds an optional conversation id (first) and user id (second).
     */
    class StringPair(val first: String? = null, val second: String? = null)


    /**
     * Build system message text
     */
    fun buildSystemMessage(data: ChatMessage): SpannableString {
        /**
         * A local helper, so every resource lookup below goes through LocaleStrings.
         */
        fun getString(resId: Int): String = LocaleStrings.getLocalizedString(resId)

        /**
         * Build bold value of system message
         */
        fun formatBoldParam(stringRes: Int, param: String): SpannableString {
            // The resource is formatted with param, and the medium font is then applied to the
            // substring that matches param, so only the names appear bold.
            val text = getString(stringRes).format(param)
            return text.setSpanToSubstring(ResourceUtils.getFontHolder(R.font.font_medium), param)
        }

        /**
         * Read once per call and shared by buildText.
         */
        val currentUserId = PrefUtils.getProfileId()
        val mentionsCount = data.mentions?.size ?: 0

        fun buildText(
            currentUserMessageRes: Int,
            singleUserMessageRes: Int,
            multipleUserMessageRes: Int
        ): SpannableString {
            // With no mentions, the added or deleted text is empty.
            if (mentionsCount == 0) return SpannableString.valueOf("")
            val firstMentionId = data.mentions?.get(0)?.id

            return when {
                // Only the first mention is compared, so if the current user comes first, the
                // current-user text wins even when there are several mentions. Example: three
                // mentions with the profile id first give currentUserMessageRes.
                currentUserId == firstMentionId -> {
                    formatBoldParam(currentUserMessageRes, data.userNames)
                }
                mentionsCount == 1 -> {
                    formatBoldParam(singleUserMessageRes, data.userNames)
                }
                else -> {
                    formatBoldParam(multipleUserMessageRes, data.userNames)
                }
            }
        }

        /**
         * Indexes 6 and 8 depend on mentions, 7 uses the message's name, 9 to 11 give fixed
         * strings, and any other index gives empty text.
         */
        return when (data.index) {
            6 -> buildText(
                R.string.conversation_current_user_added,
                R.string.conversation_user_added_android,
                R.string.conversation_users_added_several_android
            )
            7 -> formatBoldParam(R.string.conversation_user_left_android, data.name)
            8 -> buildText(
                R.string.conversation_current_user_deleted,
                R.string.conversation_user_deleted_android,
                R.string.conversation_users_deleted_several_android
            )
            else -> SpannableString(when (data.index) {
                9 -> getString(R.string.conversation_name_changed)
                10 -> getString(R.string.conversation_image_changed)
                11 -> getString(R.string.conversation_created)
                else -> ""
            })
        }
    }

    /**
     * Get id of the other conversation participant
     */
    fun getOtherParticipantName(conversation: Conversation) =
        conversation.users.firstOrNull { it.isOtherUser }?.id

    /**
     * Profile screen params of the other participant of a one-to-one conversation
     */
    fun createProfileParams(conversation: Conversation) =
        OpenProfileParams(getOtherParticipantName(conversation)!!, null)


    /**
     * Get chat message status image resource
     */
    override fun getStatusImageRes(
        chatMessage: ChatMessage,
        drawableRead: Int,
        drawableInProgress: Int,
        drawableUnread: Int,
        drawableLoad: Int
    ) = when {
        // The first matching check wins: hashtags come before links, and a null type is checked
        // only when both are empty.
        !chatMessage.hashtags.isNullOrEmpty() -> drawableRead
        !chatMessage.links.isNullOrEmpty() -> drawableInProgress
        chatMessage.type == null -> drawableUnread
        else -> drawableLoad
    }

    /**
     * Check whether the given status equals 3.
     */
    fun isThreeStatus(status: Int?) = status == 3

    /**
     * Get preview text for chat message
     */
    fun getPreviewText(chatMessage: ChatMessage): String {
        if (chatMessage.isOwn) {
            return LocaleUtils.getString(R.string.chat_message_deleted)
        }

        val hasText = !chatMessage.text.isNullOrEmpty()
        val hasPhotos = !chatMessage.photos.isNullOrEmpty()
        val hasPost = chatMessage.post != null
        val hasAttachment = chatMessage.attachment != null

        // Text takes priority over a post, a post over photos, and photos over an attachment; the
        // result is empty when none of these is present.
        val messageText = when {
            hasText -> chatMessage.text!!
            hasPost -> LocaleUtils.getString(R.string.share_chat_publication)
            hasPhotos -> LocaleUtils.getString(R.string.text_image_message)
            hasAttachment -> LocaleUtils.getString(R.string.chat_general_voice_message)
            else -> ""
        }
        return messageText.stripHtml()
    }

    /**
     * Get preview icon for chat message
     */
    fun getPreviewIcon(chatMessage: ChatMessage): Drawable? {
        val hasPhotos = !chatMessage.photos.isNullOrEmpty()
        val hasPost = chatMessage.post != null
        val hasAttachment = chatMessage.attachment != null

        // This precedence differs from getPreviewText's: text is not considered, and a post comes
        // before photos. The function returns null when none of the three is present.
        val iconRes = when {
            hasPost -> R.drawable.ic_post_small
            hasPhotos -> R.drawable.ic_photo_small
            hasAttachment -> R.drawable.ic_voice_small
            else -> null
        } ?: return null

        return ResourceUtils.getDrawable(iconRes)
    }
}
