/*
 * Implements ConversationCheckApi by forwarding each call unchanged to the ConversationCheckSource
 * given at construction, without caching or transforming the result.
 */
package all.me.app.data.repository.conversation;

import io.reactivex.Observable;

public class ConversationCheckRepository implements ConversationCheckApi {

    private final ConversationCheckSource source;

    public ConversationCheckRepository(ConversationCheckSource source) {
        this.source = source;
    }

    @Override
    public Observable<Boolean> checkConversation(String conversationId, String options, Integer flags) {
        return source.checkConversation(conversationId, options, flags);
    }
}
