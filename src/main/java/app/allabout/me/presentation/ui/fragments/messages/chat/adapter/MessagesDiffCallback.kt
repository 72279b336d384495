/*
 * Compares old and new chat item lists, matching messages by isSameUi and describing what changed
 * as a list of payload keys. Each key names one region of a message row. Non-message items use the
 * base DiffCallback for identity and get a null payload.
 */
package app.allabout.me.presentation.ui.fragments.messages.chat.adapter

import all.me.app.model.chat.ChatMessage
import all.me.app.model.image.PhotoImage
import all.me.app.model.utils.canForward
import all.me.app.model.utils.isSameUi
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class MessagesDiffCallback(private val oldData: List<Entity>, private val newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldData[oldItemPosition]
        val newItem = newData[newItemPosition]
        return if (oldItem is ChatMessage && newItem is ChatMessage) {
            isSameMessage(oldItem, newItem)
        } else {
            super.areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }

    private fun isSameMessage(oldChatMessage: ChatMessage, newChatMessage: ChatMessage): Boolean {
        return oldChatMessage.isSameUi(newChatMessage)
    }

    override fun computePayload(old: Entity, new: Entity): Any? {
        if (old !is ChatMessage || new !is ChatMessage)
            return null

        // When no call adds a key, the result is an empty list rather than null.
        val payloadItems = mutableListOf<String>()
        // The starred flag, forward ability and position share the adapter's selection key, so
        // these changes reach the same partial bind path as MessagesAdapter.updateSelection.
        addPayloadIfChanged(old.isStarred(), new.isStarred(), old.canForward(), new.canForward(), old.getPosition(), new.getPosition(), MessagesAdapter.UPDATE_SELECTION_COUNTER, payloadItems)
        addPayloadIfChanged(old.selected, new.selected, old.author.website, new.author.website, old.author.avatar?.large, new.author.avatar?.large, "key_message_author", payloadItems)
        addPayloadIfChanged(old.text, new.text, "key_message_text", payloadItems)
        addPayloadIfChanged(old.displayDate, new.displayDate, "key_message_time", payloadItems)
        // Photo slots are compared by index. With two old photos and three new ones, slot 3 adds
        // no key because its old photo is null, but the count change from 2 to 3 adds
        // key_message_photo_count.
        addPhotoChange(old.photos?.getOrNull(0), new.photos?.getOrNull(0), "key_message_photo_1", payloadItems)
        addPhotoChange(old.photos?.getOrNull(1), new.photos?.getOrNull(1), "key_message_photo_2", payloadItems)
        addPhotoChange(old.photos?.getOrNull(2), new.photos?.getOrNull(2), "key_message_photo_3", payloadItems)
        addPhotoChange(old.photos?.getOrNull(3), new.photos?.getOrNull(3), "key_message_photo_4", payloadItems)
        addPayloadIfChanged(old.photos?.size, new.photos?.size, "key_message_photo_count", payloadItems)
        addPayloadIfChanged(old.type, new.type, old.links?.size, new.links?.size, old.hashtags?.size, new.hashtags?.size, "key_message_status", payloadItems)
        addPayloadIfChanged(old.post, new.post, "key_message_post", payloadItems)
        addPayloadIfChanged(old.replyTo, new.replyTo, "key_message_reply", payloadItems)
        addPayloadIfChanged(old.attachment, new.attachment, "key_message_audio", payloadItems)
        addPayloadIfChanged(old.quoted?.author, new.quoted?.author, "key_message_forward", payloadItems)
        return payloadItems
    }

    private fun addPhotoChange(oldPhotoImage: PhotoImage?, newPhotoImage: PhotoImage?, photoUpdate: String, payloads: MutableList<String>) {
        // A key is added only when the old photo in this slot exists and is not a duplicate of the
        // new one. A slot that gains a photo where there was none adds nothing here.
        if (oldPhotoImage != null && !oldPhotoImage.isDuplicateOf(newPhotoImage)) {
            payloads.add(photoUpdate)
        }
    }
}
