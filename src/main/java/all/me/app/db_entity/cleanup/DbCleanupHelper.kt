/*
 * Resets leftover in-progress state in the ObjectBox store: onCleanup first sets uploadStatus 3 on
 * every message whose isUploading is true and resets that message's audio upload fields, then
 * empties the userActions of every chat. The two passes share only the BoxStore from DbCleanHelper
 * and don't depend on each other's results.
 */
package all.me.app.db_entity.cleanup

import all.me.app.db_entity.AudioEntity
import all.me.app.db_entity.ChatEntity
import all.me.app.db_entity.MessageEntity
import all.me.core.db_entity.DbCleanHelper
import com.orhanobut.logger.Logger
import io.objectbox.BoxStore
import io.objectbox.query.QueryFilter

class DbCleanupHelper(boxStore: BoxStore) : DbCleanHelper(boxStore) {

    override fun onCleanup() {
        cleanupObservable()
        removeAllObservable()
    }

    // Messages still marked as uploading are set to status 3 and their audio upload state is reset
    private fun cleanupObservable() {
        val messagesBox = boxStore.boxFor(MessageEntity::class.java)
        val audioBox = boxStore.boxFor(AudioEntity::class.java)
        // The query has no conditions, so UnsentMessageFilter checks every stored message in
        // memory.
        val messages = messagesBox.query().filter(UnsentMessageFilter).build().find()
        Logger.d("DbCleanHelper.internalCleanup: unsentMessagesCount=${messages.size}")
        if (messages.isNotEmpty()) {
            for (message in messages) {
                message.uploadStatus = 3
                val audio = message.getAudioDb()
                if (audio != null) {
                    audio.isUploading = false
                    audio.percent = 0
                    audioBox.put(audio)
                }
            }
            // One bulk put writes all changed messages after their audio rows have been saved.
            messagesBox.put(messages)
        }
    }

    // Drops pending user actions stored on chats
    private fun removeAllObservable() {
        val chatBox = boxStore.boxFor(ChatEntity::class.java)
        // Loads all chats, but only those that had actions are written back.
        for (chat in chatBox.all) {
            if (chat.userActions.isNotEmpty()) {
                chat.userActions.clear()
                chatBox.put(chat)
            }
        }
    }

    private object UnsentMessageFilter : QueryFilter<MessageEntity> {
        override fun keep(entity: MessageEntity) = entity.isUploading
    }
}
