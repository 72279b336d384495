/*
 * Answers checkConversation by passing its three arguments, in the same order, to
 * ComplaintRepository.sendComplaint and returning that Boolean stream as is.
 */
package all.me.app.data.repository.conversation;

import all.me.app.net.complaints.ComplaintRepository;

import io.reactivex.Observable;

public class ConversationCheckSource {

    private final ComplaintRepository conversationApi;

    public ConversationCheckSource(ComplaintRepository conversationApi) {
        this.conversationApi = conversationApi;
    }

    public Observable<Boolean> checkConversation(String conversationId, String options, Integer flags) {
        return conversationApi.sendComplaint(conversationId, options, flags);
    }
}
