/*
 * Chooses an integer message type from a MessageEntity. A known service type string maps to a
 * fixed code from 4 to 11, and any other type string falls back to a check of the attached
 * content.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.MessageEntity

object MessageTypeMapper {

    fun toMessageType(entity: MessageEntity): Int {
        return when (entity.type) {
            "magazines" -> 4

            "invite" -> 6

            "users" -> 5

            "leave" -> 7

            "exclude" -> 8

            "title_update" -> 9

            "avatar_update" -> 10

            "create" -> 11

            else -> inferMessageType(entity)
        }
    }

    // derives the type from the attached content when the type field is not a service type
    private fun inferMessageType(message: MessageEntity): Int {
        // The checks run in a fixed order: audio, then photos, then post, then text. A message
        // with both audio and photos gets 13, not 1.
        val hasAudio = message.audioDb?.target != null
        if (hasAudio) return 13

        val hasPhotos = message.images?.isNotEmpty() == true
        if (hasPhotos) return 1

        val hasPost = message.postDb?.target != null
        if (hasPost) return 12

        // A message with no audio, photos or post gets -200 when its text is null or empty, and 0
        // when it has text.
        val hasText = !message.text.isNullOrEmpty()
        if (!hasText) return -200

        return 0
    }
}
