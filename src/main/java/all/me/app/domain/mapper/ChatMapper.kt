/*
 * Turns a stored ChatEntity into a Conversation for display. The title and avatar depend on
 * whether the chat is a conference: a conference uses its own title and image, and any other chat
 * uses the first user flagged isOtherUser. The last message, unread count, join date and formatted
 * date all come from the optional meta, and each has a default when it is absent. Users, the
 * author, messages and actions are delegated to their own mappers.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.ChatEntity
import all.me.app.model.Author
import all.me.app.model.chat.Conversation
import all.me.app.utils.DateFormatterFactory
import all.me.app.utils.DateType

object ChatMapper {

    @JvmStatic
    fun mapAll(chats: List<ChatEntity>): List<Conversation> = chats.map { map(it) }.toMutableList()

    @JvmStatic
    fun map(entity: ChatEntity): Conversation {
        // A missing conference flag is written back into the entity as false, so the later
        // non-null assertion cannot fail, and the entity passed in is changed as a side effect.
        if (entity.conference == null) {
            entity.conference = false
        }

        val isConferenceChat = entity.conference!!
        val users = UserMapper.toModels(entity.getUsers())
        // The first user marked isOtherUser supplies the title and avatar of a one-to-one chat.
        val joke = users.firstOrNull { user -> user.isOtherUser }
        val image = PhotoImageMapper.toModel(entity.avatarEntity)
        val chatId = entity.id
        // If a one-to-one chat has no user flagged isOtherUser, the title becomes an empty string
        // and the avatar URL becomes null.
        val title = if (isConferenceChat) entity.title else joke?.fullName.orEmpty()
        val avatarUrl = if (isConferenceChat) image?.mediumUrl else joke?.avatarSmallUrl
        // Only a conference chat carries an avatar id; a one-to-one chat always gets null.
        val avatarId = if (isConferenceChat) image?.id else null
        val author = entity.getAuthor()?.let { AuthorMapper.toModel(it) } ?: Author.DEFAULT

        val lastMessage = entity.getMeta()?.getLastMsg()?.let { MessageMapper.map(it) }
        val unreadMesCount = entity.getMeta()?.unRead ?: 0
        val dateJoin = entity.getMeta()?.dateJoin ?: 0L

        // The display date is built from the last message's creation time with the CHAT formatter,
        // and is an empty string when there is no meta or no last message.
        val date = entity.getMeta()?.getLastMsg()?.let {
            DateFormatterFactory.createFormatter(DateType.CHAT).format(it.dateCreated)
        } ?: ""

        val userActions = ChatActionMapper.mapAll(entity.userActions)

        // The avatar URL goes into subtitle and the avatar id into description, so any code that
        // reads those fields gets avatar data.
        return Conversation(
            _id = chatId,
            title = title,
            subtitle = avatarUrl,
            description = avatarId,
            author = author,
            users = users,
            lastMessage = lastMessage,
            unreadCount = unreadMesCount,
            isConference = isConferenceChat,
            timestamp = dateJoin,
            displayDate = date,
            actions = userActions
        )
    }
}
