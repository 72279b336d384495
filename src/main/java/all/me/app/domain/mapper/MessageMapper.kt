package all.me.app.domain.mapper

import all.me.app.db_entity.MessageEntity
import all.me.app.model.Author
import all.me.app.model.chat.ChatMessage
import all.me.app.utils.DateFormatterFactory
import all.me.app.utils.DateType

object MessageMapper {

    fun mapAll(messages: List<MessageEntity>) = messages.map { map(it) }

    fun map(entity: MessageEntity): ChatMessage {
        // Forwarded messages are mapped recursively through this same method.
        val forward = entity.forwardDb?.let { MessageMapper.map(it) }
        val photos = PhotoImageMapper.toPhotos(entity.images)?.toList() ?: emptyList()
        val post = PostMapper.toModel(entity.postDb)
        val audioAttach = entity.audioDb?.let { audio ->
            AudioMapper.map(audio)
        }
        // An id that is null or empty falls back to the local id.
        val id = if (entity.id.isNullOrEmpty()) entity.localId else entity.id
        val type = MessageTypeMapper.toMessageType(entity)
        // Unlike id, a missing local id becomes an empty string.
        val localId = entity.localId ?: ""
        val allDeleteStatus = entity.messageDeleteStatus?.all ?: false
        val author = entity.author?.let { AuthorMapper.toModel(it) } ?: Author.NULL
        // The same timestamp is formatted twice, once as a day label and once as a message time.
        val dateCreated = DateFormatterFactory.createFormatter(DateType.MESSAGE_DAY).format(
            date = entity.dateCreated
        )
        val date = DateFormatterFactory.createFormatter(DateType.MESSAGE).format(
            date = entity.dateCreated
        )
        val dateTimestamp = entity.dateCreated
        val text = entity.text?.trim()
        val users = UserMapper.toModels(entity.usersDb)
        val isDelivered = entity.delivered
        val isSeen = entity.seen
        val uploadProgress = entity.uploadStatus
        // A parent is mapped only when there is no forward, so the two are never both set.
        val parent = if (forward != null) null else entity.parentDb?.let { MessageMapper.map(it) }

        return ChatMessage(
            id = id,
            type = type,
            localId = localId,
            allDeleteStatus = allDeleteStatus,
            author = author,
            users = users,
            dateCreated = dateCreated,
            date = date,
            dateTimestamp = dateTimestamp,
            text = text,
            isDelivered = isDelivered,
            isSeen = isSeen,
            uploadProgress = uploadProgress,
            photos = photos,
            post = post,
            parent = parent,
            forward = forward,
            audioAttach = audioAttach
        )
    }
}
