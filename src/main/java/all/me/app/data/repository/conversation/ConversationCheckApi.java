/*
 * Contract for checking a conversation, answered as a Boolean stream.
 */
package all.me.app.data.repository.conversation;

import io.reactivex.Observable;

public interface ConversationCheckApi {
    Observable<Boolean> checkConversation(String conversationId, String options, Integer flags);
}
