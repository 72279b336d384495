package all.me.app.data.repository.conversation;

import io.reactivex.m;

/**
 * Implemented by ConversationCheckRepository, which delegates to ConversationCheckSource.
 */
public interface ConversationCheckApi {
    m<Boolean> checkConversation(String conversationId, String options, Integer flags);
}
