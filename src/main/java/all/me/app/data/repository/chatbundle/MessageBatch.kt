/*
 * Groups sent and unsent chat messages, but only the sent list is exposed, either directly or as
 * its ids.
 */
package all.me.app.data.repository.chatbundle

import all.me.app.db_entity.MessageEntity

class MessageBatch(
  private val sentMessages: List<MessageEntity>,
  private val unsentMessages: List<MessageEntity>
) {

  fun getSentMessages() = sentMessages

  fun getMessageIds(): List<String> {
    return sentMessages.map { it.id }
  }
}
