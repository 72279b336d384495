/*
 * Routes chat reads to a local ChatStore and writes to a ChatRemoteSource, usually saving what the
 * server returns locally before emitting a result. Paged fetches save their items and then emit
 * only the page meta. Server event streams for new chats, messages, deletions, deliveries, reads,
 * user actions and member changes are applied to local data before each event is passed on. Typing
 * and recording actions expire after a timer. Each start event schedules that timer, which is kept
 * in userActionDisposables and cancelled by the next event for the same user and action, so
 * startUserAction must run before the event is applied locally.
 */
package all.me.app.data.repository.chat;

import all.me.app.data.repository.chatbundle.MessageBatch;
import all.me.app.db_entity.AudioEntity;
import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.ChatUserAction;
import all.me.app.db_entity.ImageSet;
import all.me.app.db_entity.MessageEntity;
import all.me.app.net.error.ErrorCode;
import all.me.app.net.error.ErrorHandler;
import all.me.app.net.model.chat.ChangeConversationRequest;
import all.me.app.net.model.chat.CreateConversationRequest;
import all.me.app.net.model.chat.CreateMessageRequest;
import all.me.app.net.model.chat.DeleteMessagesRequest;
import all.me.app.net.model.chat.LeaveFromConversationsRequest;
import all.me.app.net.model.chat.MessagesDeliveredRequest;
import all.me.app.net.model.chat.MessagesRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.socket.event.ChatMessageDeletedEvent;
import all.me.app.net.socket.event.ChatMessageDeliveredEvent;
import all.me.app.net.socket.event.ChatMessageSeenEvent;
import all.me.app.net.socket.event.ChatUserActionEvent;
import all.me.app.net.socket.event.ChatUsersChangeEvent;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class MessagesRepository implements ChatLocalSource {

    private final ChatStore localSource;
    private final ChatRemoteSource remoteSource;
    private final ErrorHandler errorHandler;
    /**
     * Keys are the start events passed to startUserAction. cancelUserAction looks them up with
     * newly built events, so a timer is found only when ChatUserActionEvent equality matches the
     * stored key. The map is only touched from startUserAction and cancelUserAction.
     */
    private final Map<ChatUserActionEvent, io.reactivex.disposables.Disposable> userActionDisposables = new HashMap<>();

    public MessagesRepository(ChatStore localSource, ChatRemoteSource remoteSource,
                              ErrorHandler errorHandler) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.errorHandler = errorHandler;
    }

    @Override
    public Observable<ChatEntity> getChatById(String conversationId) {
        return localSource.getChat(conversationId);
    }

    @Override
    public Observable<List<ChatEntity>> fetchChats() {
        return localSource.getCachedChats();
    }

    @Override
    public Observable<List<MessageEntity>> getMessagesFor(String conversationId) {
        return localSource.getLastMessages(conversationId);
    }

    @Override
    public Observable<ChatEntity> saveConversation(CreateConversationRequest request) {
        return remoteSource.createConversation(request);
    }

    @Override
    public Observable<String> editConversation(String localId, ChangeConversationRequest request) {
        // The server's Unit is replaced by the caller's localId, so callers get back the id they
        // passed in for each emission.
        return remoteSource.sendChatChanges(localId, request).map(_unit -> localId);
    }

    @Override
    public Observable<MessageEntity> createAudioMessage(String conversationId, String type,
                                                 String localId, String replyTo, String caption,
                                                 List<ImageSet> images, AudioEntity audio) {
        return localSource.createMessage(conversationId, type, localId, replyTo, caption, images, audio);
    }

    @Override
    public Observable<String> sendMessage(CreateMessageRequest request) {
        // Each remote emission is turned into the request's local id, which lets the caller match
        // the server reply to its locally created message.
        return remoteSource.createMessage(request).map(_unit -> request.getLocalId());
    }

    @Override
    public void logError(Throwable throwable, String conversationId, String localId) {
        // blockingFirst holds the calling thread until updateChatStatus emits, using the fixed
        // status 3 for localId. hasChat is called only when that first Boolean is true.
        if (localSource.updateChatStatus(localId, 3).blockingFirst()) {
            localSource.hasChat(conversationId, localId);
        }
    }

    @Override
    public Observable<Boolean> setChatFlag(String userId, int status) {
        return localSource.updateChatStatus(userId, status);
    }

    @Override
    public Observable<Unit> setTypingState(String conversationId, String userId, boolean active, int action) {
        return localSource.setPresence(conversationId, userId, active, action);
    }

    @Override
    public Observable<List<MessageEntity>> getMessagePage(String conversationId, Integer limit, Integer offset) {
        return localSource.getMessages(conversationId, limit, offset);
    }

    @Override
    public Observable<MessageEntity> getMessageById(String messageId) {
        return localSource.getMessage(messageId);
    }

    @Override
    public Observable<Boolean> markMessagesRead(String conversationId, MessagesRequest request) {
        // The Boolean from the remote call is not checked; syncChat runs for any value it
        // emits.
        return remoteSource.markMessagesRead(conversationId, request).flatMap((Function<Boolean, ObservableSource<? extends Boolean>>) r -> syncChatAfterRead(conversationId, r));
    }

    /**
     * success is ignored, so the stream's result is whatever Boolean syncChat emits after fetching
     * the chat again.
     */
    private ObservableSource syncChatAfterRead(String conversationId, Boolean success) {
        return syncChat(conversationId);
    }

    @Override
    public Observable<Boolean> markMessagesDelivered(MessagesDeliveredRequest request) {
        return remoteSource.markMessagesDelivered(request);
    }

    @Override
    public Observable<MetaEntity2> getMessagePageCached(String conversationId, Integer sinceOrFromId,
                                                 String token, Integer limit, Integer isAfterMessage,
                                                 boolean isPrepend) {
        // The remote page is fetched, its items are saved locally with isPrepend deciding where
        // they go, and only then is the page meta emitted. If the save fails, the caller gets the
        // error and no meta.
        return remoteSource
                .fetchMessagePage(conversationId, sinceOrFromId, token, limit, isAfterMessage)
                .flatMap((Function<ListResponse<MessageEntity>, ObservableSource<? extends MetaEntity2>>) response -> toMessagePage(conversationId, isPrepend, response));
    }

    private ObservableSource toMessagePage(String conversationId, boolean isPrepend, ListResponse<MessageEntity> response) {
        return localSource.saveMessages(response.getItems(), conversationId, isPrepend)
                .map(_unit -> response.getMeta());
    }

    @Override
    public Observable<Unit> updateMembers(String conversationId, List<String> attachmentIds, Boolean success) {
        // getChatBundles groups the ids into MessageBatch values. Each batch may trigger a remote
        // delete, then finishDeletion updates local data. The success flag is sent to the server
        // and also picks the local path in finishDeletion.
        return localSource
                .getChatBundles(attachmentIds)
                .flatMap((Function) ((Function<MessageBatch, ObservableSource>) bundle -> sendDeleteRequest(conversationId, success, bundle)))
                .flatMap((Function<Unit, ObservableSource<? extends Unit>>) _unit -> finishDeletion(success, attachmentIds, conversationId, _unit));
    }

    private ObservableSource sendDeleteRequest(String conversationId, Boolean success, MessageBatch bundle) {
        // A batch with no sent messages skips the server call but still emits one Unit, so
        // finishDeletion runs for it as well.
        if (bundle.getSentMessages().isEmpty()) {
            return Observable.just(Unit.INSTANCE);
        }
        // The request carries all of the batch's message ids, not only the sent ones, plus the
        // success flag.
        DeleteMessagesRequest request =
                new DeleteMessagesRequest(bundle.getMessageIds(), success);
        return remoteSource.deleteMessages(conversationId, request).map(_ignored -> Unit.INSTANCE);
    }

    private ObservableSource finishDeletion(Boolean isDeletion, List<String> attachmentIds,
                               String conversationId, Unit _unit) {
        // concat emits this Unit first and only then subscribes to the local update chain, so
        // subscribers can see the Unit before the local change and hideChat have finished.
        Observable<Object> staff = Observable.just(_unit);
        // Same split as processReceived: true uses markMessagesDeleted, false uses hideMessages.
        // Keep the two in step.
        Observable countMemberUnreadMessages = isDeletion
                ? localSource.markMessagesDeleted(attachmentIds)
                : localSource.hideMessages(attachmentIds);
        return Observable.concat(staff, countMemberUnreadMessages
                .flatMap((Function<Integer, ObservableSource>) _unused -> hideChatOnDelete(conversationId, _unused))
                .flatMap((Function<Boolean, ObservableSource>) _unused -> emptyResult(_unused)));
    }

    private ObservableSource hideChatOnDelete(String conversationId, Integer _unused) {
        return hideChat(conversationId);
    }

    /**
     * The tail of finishDeletion emits nothing, so the single Unit from staff is the only item
     * downstream for each batch.
     */
    private static ObservableSource emptyResult(Boolean _unused) {
        return Observable.empty();
    }

    @Override
    public Observable<Integer> leaveConversations(LeaveFromConversationsRequest request) {
        // After the server confirms the leave, countUnread runs for the request's dialog ids with
        // true. Its Integer becomes the result, and the server's Boolean is dropped.
        return remoteSource
                .leaveConversation(request)
                .flatMap((Function<Boolean, ObservableSource<? extends Integer>>) _unused -> leaveDialogsResult(request, _unused));
    }

    private ObservableSource leaveDialogsResult(LeaveFromConversationsRequest request,
                                 Boolean _ignored) {
        return localSource.countUnread(request.getDialogIds(), true);
    }

    @Override
    public Observable<ChatEntity> getOrCreateDialog(String attachmentId) {
        // A direct conversation is requested with nulls for the second and third fields and a
        // single member list holding attachmentId. The server decides whether it returns an
        // existing chat or a new one.
        CreateConversationRequest request = new CreateConversationRequest(
                "direct", null, null,
                Collections.singletonList(attachmentId));
        return remoteSource.createConversation(request);
    }

    @Override
    public Observable<ChatEntity> getChatByTitle(String attachmentId) {
        return localSource.getChatByUser(attachmentId);
    }

    @Override
    public Observable<List<ChatEntity>> getChatPage(String conversationId, Integer numberOfUsers,
                                             Integer from, Integer membersCount, String timeZone) {
        return localSource.getChats(conversationId, numberOfUsers, from, membersCount, timeZone);
    }

    /**
     * The chat is fetched from the server and written to local storage with saveChat. The Boolean
     * from saveChat is the result, and failures of either step reach the caller.
     */
    public Observable<Boolean> hideChat(String conversationId) {
        return remoteSource
                .getChat(conversationId)
                .flatMap(localSource::saveChat);
    }

    @Override
    public Observable<Boolean> syncChat(String conversationId) {
        // localSource.clearChatLastMessage receives the chat entity fetched from the server, not just the
        // id.
        return remoteSource
                .getChat(conversationId)
                .flatMap(localSource::clearChatLastMessage);
    }

    @Override
    public Observable<MetaEntity2> getChatPageCached(String sinceOrFromId, Integer from,
                                              Integer to, Integer timeZone, String query,
                                              boolean isPrepend) {
        // Works like getMessagePageCached for chats. updateChats stores the page items with
        // isPrepend, and the meta is emitted only after the local update emits.
        return remoteSource.fetchChatPage(sinceOrFromId, from, to, timeZone, query)
                .flatMap((Function<ListResponse<ChatEntity>, ObservableSource<? extends MetaEntity2>>) its -> toChatPage(isPrepend, its));
    }

    private ObservableSource toChatPage(boolean isPrepend, ListResponse<ChatEntity> its) {
        return localSource.updateChats(its.getItems(), isPrepend)
                .map(_unit -> its.getMeta());
    }

    @Override
    public Observable<String> getDraft(String localId) {
        return localSource.getDraft(localId);
    }

    @Override
    public Observable<Boolean> saveDraftMessage(String conversationId, String token) {
        // The draft text is logged at debug level together with the conversation id.
        com.orhanobut.logger.Logger.d("%s.saveDraftMessage conversationId=%s, text=%s",
                "MessagesRepository", conversationId, token);
        return localSource.saveDraft(conversationId, token);
    }

    @Override
    public Observable<ChatEntity> observeNewChats() {
        // Each chat pushed by the server is saved locally first and then re-emitted as the same
        // object. Because flatMap is used, emissions from slow saves may come out of order.
        return remoteSource
                .observeNewChats()
                .flatMap(this::saveChat);
    }

    private ObservableSource saveChat(ChatEntity doc) {
        return localSource.saveChat(doc).map(_unit -> doc);
    }

    @Override
    public Observable<List<MessageEntity>> observeConversationMessages() {
        // Empty lists are dropped here because processPending reads the last element.
        // prepareMessages receives only non-empty lists, and its output must also be non-empty.
        return remoteSource
                .observeConversationMessages()
                .filter((io.reactivex.functions.Predicate<List<MessageEntity>>) messages -> !messages.isEmpty())
                .flatMap((Function) (Function<List<MessageEntity>, ObservableSource>) localSource::prepareMessages)
                .flatMap((Function<List<MessageEntity>, ObservableSource<? extends List<MessageEntity>>>) messages -> processPending(messages));
    }

    private ObservableSource processPending(List<MessageEntity> batch) {
        // Only the batch's last message is resolved. For a batch of three messages, index 2 is
        // used. The whole batch is emitted once that message has been saved with its chat.
        return resolveDialog(batch.get(batch.size() - 1))
                .map(_unit -> batch);
    }

    private Observable<MessageEntity> resolveDialog(MessageEntity pendingMessage) {
        // The chat is fetched from the server and the message is saved together with it. Any fetch
        // error first goes through handleDialogNotFound and still ends this stream with an error.
        return remoteSource
                .getChat(pendingMessage.dialogId)
                .onErrorResumeNext((Function) (Function<Throwable, ObservableSource>) e -> handleDialogNotFound(pendingMessage, e))
                .flatMap((Function) ((Function<ChatEntity, ObservableSource>) it -> attachChat(pendingMessage, it)))
                .map(_unit -> pendingMessage);
    }

    // Leaves the dialog when the server reports it no longer exists
    private ObservableSource handleDialogNotFound(MessageEntity pendingMessage, Throwable e) {
        // The error is classified by errorHandler with the two extra arguments set to null. Only
        // DIALOG_NOT_FOUND triggers the local leave.
        ErrorCode errorCode = errorHandler.mapError(e, null, null);
        if (errorCode == ErrorCode.DIALOG_NOT_FOUND) {
            // The leave call is chained before the original error, which is returned either way;
            // a failure of the leave call itself is ignored.
            return leaveConversations(new LeaveFromConversationsRequest(
                    Collections.singletonList(pendingMessage.dialogId)))
                    .take(1)
                    .ignoreElements()
                    .onErrorComplete()
                    .andThen(Observable.error(e));
        }
        return Observable.error(e);
    }

    private ObservableSource attachChat(MessageEntity pendingMessage, ChatEntity _unit) {
        return localSource.saveMessage(_unit, pendingMessage);
    }

    @Override
    public Observable<ChatMessageDeletedEvent> observeMessageDeleted() {
        return remoteSource
                .observeMessageDeleted()
                .flatMap(this::processReceived);
    }

    private ObservableSource processReceived(ChatMessageDeletedEvent e) {
        // This split matches finishDeletion. When deleteForAll is set the messages are marked
        // deleted, otherwise they are hidden. In both cases the original event is emitted after
        // the local write.
        if (e.getDeleteForAll()) {
            return localSource.markMessagesDeleted(e.getMessageIds()).map(_ignoredd -> e);
        } else {
            return localSource.hideMessages(e.getMessageIds()).map(_ignoredd -> e);
        }
    }

    @Override
    public Observable<ChatMessageDeliveredEvent> observeMessageDelivered() {
        return remoteSource
                .observeMessageDelivered()
                .flatMap(this::processDelivered);
    }

    private ObservableSource processDelivered(ChatMessageDeliveredEvent e) {
        // A failed id lookup is replaced by the Observable.empty() result instead of reaching
        // observeMessageDelivered's stream.
        return localSource
                .getMessagesByIds(e.getMessageIds())
                .onErrorResumeNext(MessagesRepository::ignoreDeliveredError)
                .doOnNext((io.reactivex.functions.Consumer<List<MessageEntity>>) items -> markDelivered(e, items))
                .flatMap((Function<List<MessageEntity>, ObservableSource>) this::checkDeliveredDialogs)
                .map(r -> e);
    }

    private static ObservableSource ignoreDeliveredError(Throwable t) {
        return Observable.empty();
    }

    private static void markDelivered(ChatMessageDeliveredEvent e,
                                      List<MessageEntity> items) {
        // The user id is moved to the front with no duplicates. For example, delivered [a, b, c]
        // with user b becomes [b, a, c], and user d gives [d, a, b, c].
        for (MessageEntity ad : items) {
            ad.delivered.remove(e.getUserId());
            ad.delivered.add(0, e.getUserId());
        }
    }

    private ObservableSource checkDeliveredDialogs(List<MessageEntity> items) {
        // The entities changed by markDelivered are passed to deleteMessages, and then
        // markDialogDelivered decides the final Boolean. doOnNext runs first, so the list already
        // holds the change.
        return localSource
                .deleteMessages(items)
                .flatMap((Function) ((Function<Boolean, ObservableSource>) ok -> markDialogDelivered(items, ok)));
    }

    private ObservableSource markDialogDelivered(List<MessageEntity> items, Boolean ok) {
        // An empty list emits ok unchanged. Otherwise only the first item's dialogId goes to
        // deleteChats, even if the items come from several dialogs.
        if (!items.isEmpty()) {
            String dialogId = items.get(0).dialogId;
            return localSource.deleteChats(Collections.singletonList(dialogId));
        }
        return Observable.just(ok);
    }

    @Override
    public Observable<ChatMessageSeenEvent> observeMessageSeen() {
        return remoteSource
                .observeMessageSeen()
                .flatMap(this::processSeen);
    }

    private ObservableSource processSeen(ChatMessageSeenEvent e) {
        // Mirrors processDelivered, with the seen list in place of delivered. A failed lookup
        // yields Observable.empty(), so the event is not re-emitted and the stream keeps going.
        return localSource
                .getMessagesByIds(e.getMessageIds())
                .onErrorResumeNext(MessagesRepository::ignoreSeenError)
                .doOnNext((io.reactivex.functions.Consumer<List<MessageEntity>>) items -> markSeen(e, items))
                .flatMap((Function<List<MessageEntity>, ObservableSource>) this::checkSeenDialogs)
                .map(r -> e);
    }

    private static ObservableSource ignoreSeenError(Throwable t) {
        return Observable.empty();
    }

    private static void markSeen(ChatMessageSeenEvent e,
                                 List<MessageEntity> items) {
        // Works like markDelivered. For example, seen [a, b] with user b becomes [b, a].
        for (MessageEntity ad : items) {
            ad.seen.remove(e.getUserId());
            ad.seen.add(0, e.getUserId());
        }
    }

    private ObservableSource checkSeenDialogs(List<MessageEntity> items) {
        return localSource
                .deleteMessages(items)
                .flatMap((Function) ((Function<Boolean, ObservableSource>) ok -> markDialogSeen(items, ok)));
    }

    private ObservableSource markDialogSeen(List<MessageEntity> items, Boolean ok) {
        // Same rule as markDialogDelivered. An empty list passes ok through, and otherwise the
        // first item's dialogId is handed to deleteChats.
        if (!items.isEmpty()) {
            String dialogId = items.get(0).dialogId;
            return localSource.deleteChats(Collections.singletonList(dialogId));
        }
        return Observable.just(ok);
    }

    @Override
    public Observable<ChatUserActionEvent> observeUserActions() {
        // doOnNext runs startUserAction synchronously before processUserAction, so expiry timers
        // are rescheduled before the local chat is updated for the same event.
        return remoteSource
                .observeUserActions()
                .doOnNext(this::startUserAction)
                .flatMap(this::processUserAction);
    }

    private ObservableSource processUserAction(ChatUserActionEvent e) {
        // The chat is looked up by the event's conversation id through getChatByUser. A lookup
        // error produces no emission, so the event is then not re-emitted.
        return localSource
                .getChatByUser(e.getConversationId())
                .onErrorResumeNext(MessagesRepository::ignoreUserActionError)
                .doOnNext((io.reactivex.functions.Consumer<ChatEntity>) ad -> applyUserAction(e, ad))
                .flatMap((Function<ChatEntity, ObservableSource>) localSource::updateChat)
                .map(r -> e);
    }

    private static ObservableSource ignoreUserActionError(Throwable t) {
        return Observable.empty();
    }

    /**
     * Each user keeps at most one entry, and only the first entry matching the user id is used. A
     * start event replaces that entry's action. A stop event removes it only when the action is
     * the same, so a stored (u1, typing) stays when a recording stop arrives. With no stored
     * entry, a start is added at the front and a stop is ignored.
     */
    private static void applyUserAction(ChatUserActionEvent e, ChatEntity ad) {
        String action = e.getAction();
        for (int i = 0; i < ad.userActions.size(); i++) {
            ChatUserAction stored = ad.userActions.get(i);
            if (stored.getUserId().equals(e.getUserId())) {
                if (e.isStartEvent()) {
                    ad.userActions.set(i, new ChatUserAction(e.getUserId(), action));
                } else if (action.equals(stored.getAction())) {
                    ad.userActions.remove(i);
                }
                return;
            }
        }
        if (e.isStartEvent()) {
            ChatUserAction userAction = new ChatUserAction(e.getUserId(), action);
            ad.userActions.add(0, userAction);
        }
    }

    private void startUserAction(ChatUserActionEvent e) {
        // Cancel pending expiries of this user's action before scheduling a new one
        String conversationId = e.getConversationId();
        String userId = e.getUserId();
        String action = e.getAction();

        // A start may switch a user between typing and recording, so the timers for both are
        // cancelled. A stop cancels only the timer of its own action.
        if (e.isStartEvent()) {
            ChatUserActionEvent textEvent = new ChatUserActionEvent(
                    conversationId, userId, "typing", true);
            ChatUserActionEvent audioEvent = new ChatUserActionEvent(
                    conversationId, userId, "recording", true);
            // Cancel both possible actions of the same user
            cancelUserAction(textEvent);
            cancelUserAction(audioEvent);
        } else {
            // The lookup key is built with true because the keys stored in the map are the start
            // events themselves.
            cancelUserAction(new ChatUserActionEvent(conversationId, userId, action, true));
        }

        if (e.isStartEvent()) {
            // start cancellation of user action (after it's expired)
            io.reactivex.disposables.Disposable d = scheduleUserActionExpiry(e);
            // The new timer is stored under the start event, which lets a later event for the same
            // user and action cancel it before it fires.
            userActionDisposables.put(e, d);
        }
    }

    private void cancelUserAction(ChatUserActionEvent e) {
        io.reactivex.disposables.Disposable disposable = userActionDisposables.remove(e);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private io.reactivex.disposables.Disposable scheduleUserActionExpiry(ChatUserActionEvent e) {
        // After 7000 ms the action is removed from the local chat. Results are discarded through
        // ignore and errors are logged, and this subscription is separate from the caller's
        // stream.
        return Observable.timer(7000L, TimeUnit.MILLISECONDS)
                .flatMap((Function) ((Function<Long, ObservableSource>) tick -> expireUserAction(e, tick)))
                .subscribe((io.reactivex.functions.Consumer<Boolean>) MessagesRepository::ignore,
                        (io.reactivex.functions.Consumer<Throwable>) MessagesRepository::logUserActionError);
    }

    private ObservableSource expireUserAction(ChatUserActionEvent e, Long tick) {
        // Like processUserAction, a lookup failure ends the expiry quietly. removeUserAction
        // changes the entity before updateChat saves it.
        return localSource
                .getChatByUser(e.getConversationId())
                .onErrorResumeNext(MessagesRepository::ignoreCancelError)
                .doOnNext((io.reactivex.functions.Consumer<ChatEntity>) ad -> removeUserAction(e, ad))
                .flatMap((Function<ChatEntity, ObservableSource>) localSource::updateChat);
    }

    private static ObservableSource ignoreCancelError(Throwable t) {
        return Observable.empty();
    }

    private static void removeUserAction(ChatUserActionEvent e, ChatEntity ad) {
        // Only an entry equal to this user and action is removed, which relies on ChatUserAction
        // equality. If the user's entry now holds a different action, nothing changes.
        ChatUserAction action = new ChatUserAction(e.getUserId(), e.getAction());
        for (int i = 0; i < ad.userActions.size(); i++) {
            if (ad.userActions.get(i).equals(action)) {
                ad.userActions.remove(i);
                return;
            }
        }
    }

    private static void ignore(Boolean o) {
        // NOP
    }

    private static void logUserActionError(Throwable throwable) {
        com.orhanobut.logger.Logger.e(throwable, "%s.onUserActionCancellationError",
                "MessagesRepository");
    }

    @Override
    public Observable<ChatUsersChangeEvent> observeUsersChange() {
        return remoteSource
                .observeUsersChange()
                .flatMap(this::processExclude);
    }

    private ObservableSource processExclude(ChatUsersChangeEvent e) {
        // getEvent() must be non-null. Other event names return Observable.empty() without touching local data.
        if (e.getEvent().equals("exclude")) {
            // countUnread runs for just this conversation with false, and then the event is
            // emitted.
            return localSource
                    .countUnread(Collections.singletonList(e.getConversationId()), false)
                    .map(_ignored -> e);
        }
        return Observable.empty();
    }

    @Override
    public Observable<Unit> sendBulkEvent(List<String> ts, String event) {
        // This is a straight pass-through to the server, and nothing is stored locally.
        return remoteSource.watchConversations(ts, event);
    }

    @Override
    public Observable<Unit> sendUserAction(String conversationId, String userId, String event) {
        // This is a straight pass-through to the server's message event call, and nothing is
        // stored locally.
        return remoteSource.sendMessageEvent(conversationId, userId, event);
    }
}
