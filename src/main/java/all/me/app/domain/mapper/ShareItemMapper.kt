/*
 * Turns a stored share target into a ShareItem, resolving whichever of its user or chat relations
 * is set through UserMapper or ChatMapper.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ShareItemEntity
import all.me.app.model.chat.Conversation
import all.me.app.model.post.share.ShareItem
import all.me.app.model.stats.User
import all.me.app.model.utils.isOnline

object ShareItemMapper {
    fun toModel(entity: ShareItemEntity): ShareItem = with(entity) {
        val conversation = toOneChat.target?.let { ChatMapper.map(it) }
        val recipient = toOneUser.target?.let { UserMapper.toModel(it) }

        // A user wins over a chat for id, title and image, with empty strings when neither is set.
        // Online status instead prefers the chat and falls back to the user's settings, then to
        // false.
        ShareItem(
            recipient?.id ?: conversation?.id ?: "",
            recipient?.fullName ?: conversation?.title ?: "",
            recipient?.avatarLargeUrl ?: conversation?.subtitle ?: "",
            recipient != null,
            conversation?.isPrivate ?: false,
            conversation?.isOnline() ?: recipient?.settings?.online ?: false
        )
            .apply {
                setChecked(entity.select)
                setStarred(isUnavailable(recipient, conversation))
                selected = entity.select
            }
    }

    fun toModels(entityCollection: Collection<ShareItemEntity>): List<ShareItem> =
        entityCollection.map { toModel(it) }.toMutableList()

    /**
     * Gives true for a non-deleted user, otherwise true for a chat without a special user, and
     * false when both are missing.
     */
    private fun isUnavailable(recipient: User?, conversation: Conversation?) =
        if (recipient != null) !recipient.isDeleted else if (conversation != null) !conversation.hasSpecialUser else false
}
