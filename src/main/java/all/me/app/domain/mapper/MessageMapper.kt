/*
 * Builds the display model ChatMessage from a stored MessageEntity. Forwarded and parent messages
 * are mapped by calling map again, photos, the post, audio and users go through their own mappers,
 * and the numeric type comes from MessageTypeMapper. The same creation time is formatted twice,
 * once as a day label and once as a message time, and the raw timestamp is also kept. Nested
 * messages make the mapping recursive, so the work grows with the depth of the forward or reply
 * chain.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.MessageEntity
import all.me.app.model.Author
import all.me.app.model.chat.ChatMessage
import all.me.app.utils.DateFormatterFactory
import all.me.app.utils.DateType

object MessageMapper {

    fun mapAll(messages: List<MessageEntity>) = messages.map { map(it) }

    fun map(entity: MessageEntity): ChatMessage {
        val forward = entity.forwardDb?.target?.let { MessageMapper.map(it) }
        // A null image list becomes an empty list, and null entries left by the photo mapper are
        // dropped.
        val photos = PhotoImageMapper.toModels(entity.images)?.filterNotNull() ?: emptyList()
        val post = PostMapper.toModel(entity.postDb?.target)
        val audioAttach = entity.audioDb?.target?.let { audio ->
            AudioMapper.map(audio)
        }
        // A message not yet given a server id, whether null or empty, is identified by its local
        // id instead.
        val id = if (entity.id.isNullOrEmpty()) entity.localId else entity.id
        val type = MessageTypeMapper.toMessageType(entity)
        val localId = entity.localId ?: ""
        val allDeleteStatus = entity.messageDeleteStatus?.all ?: false
        // When no author is stored, the shared Author.DEFAULT is used.
        val author = entity.getAuthor()?.let { AuthorMapper.toModel(it) } ?: Author.DEFAULT
        val dateCreated = DateFormatterFactory.createFormatter(DateType.MESSAGE_DAY).format(
            target = entity.dateCreated
        )
        val date = DateFormatterFactory.createFormatter(DateType.MESSAGE).format(
            target = entity.dateCreated
        )
        val dateTimestamp = entity.dateCreated
        // The text is trimmed, so "  hi " becomes "hi", and a null text stays null.
        val text = entity.text?.trim()
        val users = UserMapper.toModels(entity.usersDb)
        val isDelivered = entity.delivered
        val isSeen = entity.seen
        val uploadProgress = entity.uploadStatus
        // The parent is mapped only when there is no forward, so a result never has both replyTo
        // and quoted set.
        val parent = if (forward != null) null else entity.parentDb?.target?.let { MessageMapper.map(it) }

        // Several values go into fields with unrelated names, for example delivered into links and
        // seen into hashtags, so any code that reads those fields gets these values.
        return ChatMessage(
            _id = id,
            index = type,
            localId = localId,
            isOwn = allDeleteStatus,
            author = author,
            mentions = users,
            displayDay = dateCreated,
            displayDate = date,
            time = dateTimestamp,
            text = text,
            links = isDelivered,
            hashtags = isSeen,
            type = uploadProgress,
            photos = photos,
            post = post,
            replyTo = parent,
            quoted = forward,
            attachment = audioAttach
        )
    }
}
