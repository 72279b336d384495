/*
 * Flattens a ChatMessage into what ChatReplyBinder needs: the author, the caption, image URLs and
 * the flags that select the reply variant, plus the caller's isOwn and isCloseVisible. Equality
 * and hashCode use only userName, which holds message.id. So two wrappers of one message are equal
 * whatever their flags.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.reply

import all.me.app.model.chat.ChatMessage
import all.me.app.model.utils.name

class ReplyMessage(
    message: ChatMessage,
    val isOwn: Boolean,
    val isCloseVisible: Boolean
) {

    val userName: String = message.id
    private val text: Boolean = message.isAuthorVerified
    val photoUrl: String? = message.photos?.firstOrNull()?.largeUrl
    val secondaryUrl: String? = null
    /**
     * Prefers the first post photo's large URL and falls back to the first post video's large
     * cover.
     */
    val mediaUrl: String? = message.post?.photos?.firstOrNull()?.largeUrl
        ?: message.post?.videos?.firstOrNull()?.cover?.large

    val author: String? = message.name
    val caption: String? = message.text
    val hasPost: Boolean = message.post != null
    val hasText: Boolean = message.text.isNullOrEmpty().not()
    val hasPhotos: Boolean = message.photos.isNullOrEmpty().not()
    val hasVideo: Boolean = false
    val hasVoice: Boolean = message.attachment != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ReplyMessage
        return userName == other.userName
    }

    override fun hashCode(): Int = userName.hashCode()
}
