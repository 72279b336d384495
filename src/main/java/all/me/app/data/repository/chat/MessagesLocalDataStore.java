/*
 * Keeps chats, messages, drafts and audio upload flags in ObjectBox boxes and hands each read and
 * write out as an RxJava Observable, where a public method wraps a private worker in
 * Observable.create and most writes run that worker inside boxStore.runInTx. Incoming chats pass
 * through prepareChatEntity, which stores their author, meta and users and, through
 * prepareMetaEntity, picks the chat's last message. Incoming messages pass through
 * saveMessageEntity and prepareMessageEntity, which store their author, post, audio, parent and
 * forward, move each plain field into its Db relation and then null it. Messages are looked up by
 * server id or localId, because createMessage stores local messages with an empty id and a localId
 * built from their timestamp. getChat and getLastMessages re-read the store when the chat or
 * message box changes, and removing chats also drops their shares through the lazily injected
 * ShareLocalDataStore.
 */
package all.me.app.data.repository.chat;

import all.me.app.data.BaseLocalDataStore;
import all.me.app.data.repository.chatbundle.MessageBatch;
import all.me.app.data.repository.share.ShareLocalDataStore;
import all.me.app.db_entity.AudioEntity;
import all.me.app.db_entity.AuthorEntity;
import all.me.app.db_entity.AuthorEntity_;
import all.me.app.db_entity.BaseEntity;
import all.me.app.db_entity.ChatEntity;
import all.me.app.db_entity.ChatEntity_;
import all.me.app.db_entity.DraftMessageEntity;
import all.me.app.db_entity.DraftMessageEntity_;
import all.me.app.db_entity.ImageSet;
import all.me.app.db_entity.MessageEntity;
import all.me.app.db_entity.MessageEntity_;
import all.me.app.db_entity.MetaEntity;
import all.me.app.db_entity.MetaEntity_;
import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.comparator.ChatRecencyComparator;
import all.me.app.utils.DateFormatterFactory;
import all.me.core.data.repository.EntityEmitters;
import all.me.core.data.repository.MissingDataException;
import all.me.core.data.repository.QueryObservablesKt;
import all.me.core.data.wrapper.BoxWrapper;
import all.me.core.data.wrapper.QueryBuilderWrapper;
import all.me.core.data.wrapper.QueryWrapper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

public class MessagesLocalDataStore extends BaseLocalDataStore implements ChatStore {
    /**
     * Resolved through Koin on the first getValue(), which happens in deleteChatsInternal, the one
     * place that uses it.
     */
    private Lazy<ShareLocalDataStore> shareRepository = org.koin.java.KoinJavaComponent.inject(ShareLocalDataStore.class);

    /**
     * These three helpers keep no state of their own; each call asks boxFor for the box of its
     * entity class.
     */
    private BoxWrapper<ChatEntity> chatWrapper() {
        return boxFor(ChatEntity.class);
    }

    private BoxWrapper<MetaEntity> metaWrapper() {
        return boxFor(MetaEntity.class);
    }

    private BoxWrapper<DraftMessageEntity> draftWrapper() {
        return boxFor(DraftMessageEntity.class);
    }

    /**
     * Emits the chat with this id again after each reported change to the chat query.
     */
    @Override
    public Observable<ChatEntity> getChat(String chatId) {
        // ObjectBox runs each change's query on a pool thread of its own, so an older result could
        // come last (a typing action lost behind an earlier write): changes pass one at a time and
        // each reads the chat afresh.
        QueryWrapper<ChatEntity> query = chatWrapper().query().equalString(ChatEntity_.idProperty, chatId).build();
        // firstOrEmpty returns a source that emits synchronously, so flatMap passes results on in
        // the order of the serialized changes. A change after which no chat with this id exists
        // emits nothing, and the stream stays open.
        return QueryObservablesKt.onlyChangesObservable(query).serialize()
                .flatMap((Function<List, ObservableSource<? extends ChatEntity>>) list -> firstOrEmpty(query.find()));
    }

    /**
     * When several rows share the id, only the first one found is used. An empty list gives an
     * empty source rather than an error.
     */
    private static ObservableSource firstOrEmpty(List<ChatEntity> list) {
        return list.size() > 0 ? Observable.just(list.get(0)) : Observable.empty();
    }

    /**
     * Only chats whose meta has a last message are included, sorted by ChatRecencyComparator (see
     * getSortedChatsWrapper).
     */
    @Override
    public Observable<List<ChatEntity>> getCachedChats() {
        // The page load can save the chats before this watch is registered on its own thread (a
        // change it never heard of): it starts from the stored chats.
        return QueryObservablesKt.freshObservable(getSortedChatsWrapper());
    }

    /**
     * Reloads the full visible message list of conversation id after every change to the
     * MessageEntity box, whichever chat the changed message belongs to. onlyChanges() skips
     * ObjectBox's initial call, so nothing is emitted until the first write after subscribing.
     */
    @Override
    public Observable<List<MessageEntity>> getLastMessages(String id) {
        // switchMap drops a reload that is still running when a newer change arrives, so only the
        // latest change's list reaches the subscriber.
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> observeMessages(emitter)).switchMap(change -> loadMessagesFrom(id, change));
    }

    private void observeMessages(ObservableEmitter<Object> emitter) {
        // setCancellable ties disposal of the Observable to cancelling the ObjectBox subscription,
        // so box changes stop reaching the observer.
        emitter.setCancellable(this.boxStore.subscribe(MessageEntity.class).onlyChanges().observer(changedClass -> emitIfActive(emitter, changedClass))::cancel);
    }

    /**
     * A notification that races with disposal is dropped here instead of being passed to onNext.
     */
    private static void emitIfActive(ObservableEmitter<Object> emitter, Class changedClass) {
        if (!emitter.isDisposed()) {
            emitter.onNext(changedClass);
        }
    }

    /**
     * The change value is ignored. Every notification loads the whole list again with skip 0 and
     * count -1.
     */
    private ObservableSource loadMessagesFrom(String id, Object change) {
        return getMessages(id, Integer.valueOf(0), Integer.valueOf(-1));
    }

    /**
     * The message is looked up when the Observable is subscribed, not when this method is called.
     * messageId is matched against both id and localId, so a local message with no server id yet
     * can be found by its localId.
     */
    @Override
    public Observable<MessageEntity> getMessage(String messageId) {
        return Observable.create((ObservableOnSubscribe<MessageEntity>) emitter -> fetchMessage(messageId, emitter));
    }

    private void fetchMessage(String messageId, ObservableEmitter<MessageEntity> emitter) {
        MessageEntity messageEntity = getMessageOrNull(messageId);
        com.orhanobut.logger.Logger.v("%s.getMessage messageId=%s, message=%s", "MessagesLocalDataStore", messageId, messageEntity);
        // tryOnError keeps MissingDataException away from RxJava's global error handler if the
        // emitter is already disposed. A found message gives one item followed by completion.
        if (messageEntity == null) {
            emitter.tryOnError(new MissingDataException());
        } else {
            emitter.onNext(messageEntity);
            emitter.onComplete();
        }
    }

    /**
     * Emits one list of the stored messages whose id or localId is among messageIds. Ids with no
     * match are left out without an error, so the list can be shorter than the input, and its
     * order follows the query, not messageIds.
     */
    @Override
    public Observable<List<MessageEntity>> getMessagesByIds(List<String> messageIds) {
        return Observable.create((ObservableOnSubscribe<List<MessageEntity>>) emitter -> fetchMessages(messageIds, emitter));
    }

    private void fetchMessages(List<String> messageIds, ObservableEmitter<List<MessageEntity>> emitter) {
        com.orhanobut.logger.Logger.d("%s.getMessages messageIds=%s", "MessagesLocalDataStore", messageIds);
        emitter.onNext(findMessagesByIds(messageIds));
        emitter.onComplete();
    }

    /**
     * Every visible message of the conversation is loaded into memory, newest first, before skip
     * and count are applied by EntityEmitters.emitPage, so each page costs a full read of the
     * conversation.
     */
    @Override
    public Observable<List<MessageEntity>> getMessages(String conversationId, Integer skip, Integer count) {
        return Observable.create((ObservableOnSubscribe<List<MessageEntity>>) emitter -> fetchMessagesPage(conversationId, skip, count, emitter));
    }

    private void fetchMessagesPage(String conversationId, Integer skip, Integer count, ObservableEmitter<List<MessageEntity>> emitter) {
        com.orhanobut.logger.Logger.d("%s.getMessages conversationId=%s, skip=%s, limit=%s", "MessagesLocalDataStore", conversationId, skip, count);
        List<MessageEntity> list = messageBox().query().equalString(MessageEntity_.dialogIdProperty, conversationId).equalBoolean(MessageEntity_.showInListProperty, true).orderDesc(MessageEntity_.dateCreatedProperty).build().find();
        // skip and count are passed on unchanged; a count of -1 gives every message.
        EntityEmitters.emitPage("MessagesLocalDataStore", list, skip, count, emitter);
    }

    /**
     * Creates a local message with upload status 0, written by authorId. If no author row with
     * that id is stored, the Observable completes without emitting, so callers must allow for
     * getting no item.
     */
    @Override
    public Observable<MessageEntity> createMessage(String authorId, String conversationId, String type, String parentId, String text, List<ImageSet> imageSets, AudioEntity audio) {
        return Observable.create((ObservableOnSubscribe<MessageEntity>) emitter -> insertMessage(authorId, conversationId, parentId, text, type, imageSets, audio, emitter));
    }

    private void insertMessage(String authorId, String conversationId, String parentId, String text, String type, List<ImageSet> images, AudioEntity audioEntity, ObservableEmitter<MessageEntity> emitter) {
        AuthorEntity authorEntity = (AuthorEntity) authorBox().query().equalString(AuthorEntity_.idProperty, authorId).build().findFirst();
        boolean authorFound = authorEntity != null;
        if (authorFound) {
            MessageEntity lastMessage = getLastMessage(conversationId);
            messageBox().query().equalString(MessageEntity_.dialogIdProperty, conversationId).orderDesc(MessageEntity_.dateCreatedProperty).build().findFirst();
            MessageEntity parent = null;
            // The parent is looked up by server id only, not by localId. parentDb ends up with a
            // null target when parentId is null or no such message is stored.
            if (parentId != null) {
                parent = (MessageEntity) messageBox().query().equalString(MessageEntity_.idProperty, parentId).build().findFirst();
            }
            // newTimestamp is placed after the newest visible message of the conversation and,
            // when maintLatency is known, no earlier than the corrected clock. For example, a last
            // message at 1000, a clock at 1500 and maintLatency 600 give max(1001, 900) = 1001.
            // With maintLatency null and a last message at 1000, the result is 1001 whatever the
            // clock says. With no last message, it is the clock, minus maintLatency when that is
            // known.
            Long maintLatency = DateFormatterFactory.INSTANCE.getElapsedMillis();
            long newTimestamp;
            if (maintLatency == null) {
                if (lastMessage == null) {
                    newTimestamp = System.currentTimeMillis();
                } else {
                    newTimestamp = lastMessage.dateCreated + 1;
                }
            } else if (lastMessage == null) {
                newTimestamp = System.currentTimeMillis() - maintLatency.longValue();
            } else {
                newTimestamp = Math.max(lastMessage.dateCreated.longValue() + 1, System.currentTimeMillis() - maintLatency.longValue());
            }
            // The timestamp doubles as localId, and id stays empty until a server copy is merged
            // in by saveMessageEntity. updateChatStatus later finds this row by that localId.
            String localId = String.valueOf(newTimestamp);
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.id = "";
            messageEntity.localId = localId;
            messageEntity.authorDb.setTarget(authorEntity);
            messageEntity.dialogId = conversationId;
            messageEntity.dateCreated = newTimestamp;
            messageEntity.delivered = Collections.emptyList();
            messageEntity.seen = Collections.emptyList();
            messageEntity.text = text;
            messageEntity.type = type;
            messageEntity.images = images;
            // The audio row is stored before the message is linked to it. A null audio leaves
            // audioDb unset.
            if (audioEntity != null) {
                audioBox().putAndGetId(audioEntity);
                messageEntity.audioDb.setTarget(audioEntity);
            }
            messageEntity.uploadStatus = 0;
            messageEntity.parentDb.setTarget(parent);
            messageBox().putAndGetId(messageEntity);
            emitter.onNext(messageEntity);
        }
        emitter.onComplete();
    }

    /**
     * Sets uploadStatus on the message with this localId and emits whether one was found. Only
     * localId is queried, so a server id finds nothing here.
     */
    @Override
    public Observable<Boolean> updateChatStatus(String localMessageId, int uploadStatus) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> updateMessageStatus(localMessageId, uploadStatus, emitter));
    }

    private void updateMessageStatus(String localMessageId, int uploadStatus, ObservableEmitter<Boolean> emitter) {
        Integer percent = 0;
        com.orhanobut.logger.Logger.d("%s.setMessageStatus localMessageId=%s, uploadStatus=%d", "MessagesLocalDataStore", localMessageId, Integer.valueOf(uploadStatus));
        MessageEntity messageEntity = getMessageByLocalId(localMessageId);
        boolean messageFound = messageEntity != null;
        if (messageFound) {
            messageEntity.uploadStatus = uploadStatus;
            // Status 1 marks the message's audio as uploading and status 3 marks it as not
            // uploading, each resetting percent to 0. Other statuses leave the audio row
            // untouched.
            if (uploadStatus == 1 && messageEntity.getAudioDb() != null) {
                AudioEntity audioEntity = messageEntity.getAudioDb();
                audioEntity.setUploading(true);
                audioEntity.setPercent(percent);
                audioBox().putAndGetId(audioEntity);
            }
            if (uploadStatus == 3 && messageEntity.getAudioDb() != null) {
                AudioEntity audioEntity2 = messageEntity.getAudioDb();
                audioEntity2.setUploading(false);
                audioEntity2.setPercent(percent);
                audioBox().putAndGetId(audioEntity2);
            }
            // Putting the message also fires the MessageEntity subscription that getLastMessages
            // listens to.
            messageBox().putAndGetId(messageEntity);
        } else {
            com.orhanobut.logger.Logger.d("%s.setMessageId messageId=%s, uploadStatus=%d can't find message", "MessagesLocalDataStore", localMessageId, Integer.valueOf(uploadStatus));
        }
        emitter.onNext(Boolean.valueOf(messageFound));
        emitter.onComplete();
    }

    /**
     * This writes as well as reads. When the chat with chatId, its stored meta and the message (by
     * id or localId) all exist, the message becomes the meta's last message and the meta is put.
     * The result tells whether that happened.
     */
    @Override
    public boolean hasChat(String chatId, String messageId) {
        ChatEntity chatEntity = (ChatEntity) chatWrapper().query().equalString(ChatEntity_.idProperty, chatId).build().findFirst();
        MessageEntity messageEntity = getMessageOrNull(messageId);
        return linkLastMessage(chatEntity, messageEntity);
    }

    /**
     * Splits the stored messages matching messageIds (by id or localId) into finished and
     * unfinished uploads. Both queries use the same conditions with complementary filters, so each
     * found message lands in just one list of the MessageBatch.
     */
    @Override
    public Observable<MessageBatch> getChatBundles(List<String> messageIds) {
        return Observable.create((ObservableOnSubscribe<MessageBatch>) emitter -> findMessagesInternal(messageIds, emitter));
    }

    private void findMessagesInternal(List<String> messageIds, ObservableEmitter<MessageBatch> emitter) {
        String[] idsArray = (String[]) messageIds.toArray(new String[0]);
        BoxWrapper<MessageEntity> box = messageBox();
        List<MessageEntity> deliveredMessages = box.query().inStrings(MessageEntity_.localIdProperty, idsArray).distinct().inStrings(MessageEntity_.idProperty, idsArray).filter(MessageEntity::isUploadFinished).build().find();
        List<MessageEntity> unsentMessages = box.query().inStrings(MessageEntity_.localIdProperty, idsArray).distinct().inStrings(MessageEntity_.idProperty, idsArray).filter(entity -> isUnsent(entity)).build().find();
        Object[] objArr = new Object[3];
        objArr[0] = "MessagesLocalDataStore";
        objArr[1] = Integer.valueOf(deliveredMessages.size());
        objArr[2] = Integer.valueOf(unsentMessages.size());
        com.orhanobut.logger.Logger.d("%s.findMessages sentMessages=%d, unsentMessages=%d", objArr);
        emitter.onNext(new MessageBatch(deliveredMessages, unsentMessages));
        emitter.onComplete();
    }

    private static boolean isUnsent(MessageEntity messageEntity) {
        return !messageEntity.isUploadFinished();
    }

    private void markMessagesDeletedAsync(List<String> ids, ObservableEmitter<Integer> emitter) {
        this.boxStore.runInTx(() -> markMessagesDeleted(ids, emitter));
    }

    /**
     * Runs in one transaction: each message found by id or localId is flagged through markDeleted,
     * and all of them are put together. The rows stay stored.
     */
    @Override
    public Observable<Integer> markMessagesDeleted(List<String> ids) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> markMessagesDeletedAsync(ids, emitter));
    }

    private void markMessagesDeleted(List<String> ids, ObservableEmitter<Integer> emitter) {
        int initialSize = ids.size();
        com.orhanobut.logger.Logger.d("%s.markMessagesDeleted ids=%d", "MessagesLocalDataStore", Integer.valueOf(initialSize));
        String[] idsArray = (String[]) ids.toArray(new String[0]);
        BoxWrapper<MessageEntity> box = messageBox();
        List<MessageEntity> messagesToDelete = box.query().inStrings(MessageEntity_.localIdProperty, idsArray).distinct().inStrings(MessageEntity_.idProperty, idsArray).build().find();
        if (messagesToDelete.size() != initialSize) {
            Object[] objArr = new Object[3];
            objArr[0] = "MessagesLocalDataStore";
            objArr[1] = Integer.valueOf(messagesToDelete.size());
            objArr[2] = Integer.valueOf(initialSize);
            com.orhanobut.logger.Logger.d("%s.markMessagesDeleted inconsistency detected! messagesToMarkDeleted=%d, ids=%d", objArr);
        }
        for (MessageEntity messageEntity : messagesToDelete) {
            messageEntity.markDeleted();
        }
        box.putAll(messagesToDelete);
        // The emitted count is the number of ids passed in, not the number marked. For example,
        // three ids of which two exist log the inconsistency, mark two messages and still emit 3.
        // Duplicate ids raise the count as well.
        emitter.onNext(Integer.valueOf(initialSize));
        emitter.onComplete();
    }

    /**
     * Sets showInList to false, which keeps the messages stored but drops them from getMessages,
     * getLastMessages and the last-message lookup used by createMessage and prepareMetaEntity.
     * Unlike markMessagesDeleted, this runs without runInTx.
     */
    @Override
    public Observable<Integer> hideMessages(List<String> ids) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> hideMessagesWithIds(ids, emitter));
    }

    private void hideMessagesWithIds(List<String> ids, ObservableEmitter<Integer> emitter) {
        int initialSize = ids.size();
        com.orhanobut.logger.Logger.d("%s.hideMessagesWithIds ids=%d", "MessagesLocalDataStore", Integer.valueOf(initialSize));
        String[] idsArray = (String[]) ids.toArray(new String[0]);
        BoxWrapper<MessageEntity> box = messageBox();
        List<MessageEntity> removeMessages = box.query().inStrings(MessageEntity_.localIdProperty, idsArray).distinct().inStrings(MessageEntity_.idProperty, idsArray).build().find();
        if (removeMessages.size() != initialSize) {
            Object[] objArr = new Object[3];
            objArr[0] = "MessagesLocalDataStore";
            objArr[1] = Integer.valueOf(removeMessages.size());
            objArr[2] = Integer.valueOf(initialSize);
            com.orhanobut.logger.Logger.d("%s.hideMessagesWithIds inconsistency detected! removeMessages=%d, ids=%d", objArr);
        }
        for (MessageEntity messageEntity : removeMessages) {
            messageEntity.showInList = false;
        }
        if (!removeMessages.isEmpty()) {
            box.putAll(removeMessages);
        }
        // As in markMessagesDeleted, the input size is emitted, not the number of messages hidden.
        emitter.onNext(Integer.valueOf(initialSize));
        emitter.onComplete();
    }

    /**
     * Writes a page of server messages for conversationId. With clear, the conversation's sent
     * messages are hidden first, and the chat's last message is chosen again from this page and
     * the newest unsent message.
     */
    @Override
    public Observable<Boolean> saveMessages(List<MessageEntity> messages, String conversationId, boolean clear) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> saveMessagesInternal(messages, conversationId, clear, emitter));
    }

    private void saveMessagesInternal(List<MessageEntity> messages, String conversationId, boolean clear, ObservableEmitter<Boolean> emitter) {
        com.orhanobut.logger.Logger.d("%s.saveMessages messages size=%d, conversationId=%s, clear=%b", "MessagesLocalDataStore", Integer.valueOf(messages.size()), conversationId, Boolean.valueOf(clear));
        // The notify flag is emitted before the transaction runs, so a subscriber that reacts to
        // it synchronously still sees the store as it was before this batch. When shouldNotify
        // returns false, nothing is written at all.
        boolean notify = shouldNotify(messages, clear);
        emitter.onNext(Boolean.valueOf(notify));
        if (notify) {
            this.boxStore.runInTx(() -> fixLastMessages(clear, conversationId, messages));
        }
        emitter.onComplete();
    }

    /**
     * The newest unsent message is read while sent messages are hidden, before any message of this
     * page is saved, so it cannot be one of the page's own messages.
     */
    private void fixLastMessages(boolean clear, String conversationId, List<MessageEntity> messages) {
        MessageEntity lastUnsentMessage;
        if (!clear) {
            lastUnsentMessage = null;
        } else {
            lastUnsentMessage = hideSentMessages(conversationId);
        }
        int i2 = 0;
        // Each slot is replaced by the entity actually stored, which can be an older row found by
        // id or localId. The caller's list is changed in place, so it must support set().
        for (MessageEntity messageEntity : messages) {
            messages.set(i2, saveMessageEntity(messageEntity));
            i2++;
        }
        // messages.get(0) is taken as the newest of the page. For example, a page head at 2000 and
        // an unsent message at 2500 link the unsent one, a page head at 3000 links the page head,
        // and an empty page keeps the unsent one. With neither present, nothing is linked, and
        // setChatLastMessage also skips chats without a stored meta.
        if (clear) {
            if (lastUnsentMessage == null) {
                if (!messages.isEmpty()) {
                    setChatLastMessage(conversationId, messages.get(0));
                }
            } else if (messages.isEmpty()) {
                setChatLastMessage(conversationId, lastUnsentMessage);
            } else {
                setChatLastMessage(conversationId, messages.get(0).dateCreated.longValue() > lastUnsentMessage.dateCreated.longValue() ? messages.get(0) : lastUnsentMessage);
            }
        }
        // This write does not depend on clear. For an empty batch it is the only write here
        // besides the hiding above: a blank message put and removed again, so no stored message
        // is overwritten.
        if (messages.isEmpty()) {
            MessageEntity holder = new MessageEntity();
            holder.dialogId = "";
            messageBox().putAndGetId(holder);
            messageBox().remove(holder);
        }
    }

    private void addMessagesAsync(List<MessageEntity> messages, ObservableEmitter<List<MessageEntity>> emitter) {
        this.boxStore.runInTx(() -> addMessagesInternal(messages, emitter));
    }

    /**
     * Stores each message through saveMessageEntity inside one transaction. It emits a new list of
     * the stored entities in input order and leaves the input list unchanged.
     */
    @Override
    public Observable<List<MessageEntity>> prepareMessages(List<MessageEntity> messages) {
        return Observable.create((ObservableOnSubscribe<List<MessageEntity>>) emitter -> addMessagesAsync(messages, emitter));
    }

    private void addMessagesInternal(List<MessageEntity> messages, ObservableEmitter<List<MessageEntity>> emitter) {
        com.orhanobut.logger.Logger.d("%s.saveMessages messages size=%s", "MessagesLocalDataStore", Integer.valueOf(messages.size()));
        List<MessageEntity> result = new ArrayList<>(messages.size());
        for (MessageEntity messageEntity : messages) {
            result.add(saveMessageEntity(messageEntity));
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void putMessagesAsync(List<MessageEntity> messages, ObservableEmitter<Boolean> emitter) {
        this.boxStore.runInTx(() -> putMessagesInternal(messages, emitter));
    }

    /**
     * Writes rather than removes: the given entities are put as they are, with none of
     * saveMessageEntity's preparation or merging, and true is emitted.
     */
    @Override
    public Observable<Boolean> deleteMessages(List<MessageEntity> messages) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> putMessagesAsync(messages, emitter));
    }

    private void putMessagesInternal(List<MessageEntity> messages, ObservableEmitter<Boolean> emitter) {
        com.orhanobut.logger.Logger.d("%s.putMessages messages=%s", "MessagesLocalDataStore", Integer.valueOf(messages.size()));
        messageBox().putAll(messages);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void removeChatsAsync(List<String> chatIds, ObservableEmitter<Boolean> emitter) {
        this.boxStore.runInTx(() -> removeChatsInternal(chatIds, emitter));
    }

    /**
     * Removes nothing: each stored chat with one of the ids gets updateTimestamp() and is put
     * again. The result tells whether any chat matched, and ids with no stored chat are skipped.
     */
    @Override
    public Observable<Boolean> deleteChats(List<String> chatIds) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> removeChatsAsync(chatIds, emitter));
    }

    private void removeChatsInternal(List<String> chatIds, ObservableEmitter<Boolean> emitter) {
        List<ChatEntity> chatsToDelete = chatWrapper().query().inStrings(ChatEntity_.idProperty, (String[]) chatIds.toArray(new String[0])).build().find();
        for (ChatEntity entity : chatsToDelete) {
            entity.updateTimestamp();
            chatWrapper().putAndGetId(entity);
        }
        emitter.onNext(Boolean.valueOf(!chatsToDelete.isEmpty()));
        emitter.onComplete();
    }

    private void setLastMessageAsync(ChatEntity chatEntity, MessageEntity messageEntity, ObservableEmitter<Boolean> emitter) {
        this.boxStore.runInTx(() -> setLastMessageInternal(chatEntity, messageEntity, emitter));
    }

    /**
     * Makes messageEntity the chat's last message, storing the chat through prepareChatEntity in
     * the same transaction.
     */
    @Override
    public Observable<Boolean> saveMessage(ChatEntity chatEntity, MessageEntity messageEntity) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> setLastMessageAsync(chatEntity, messageEntity, emitter));
    }

    private void setLastMessageInternal(ChatEntity chatEntity, MessageEntity messageEntity, ObservableEmitter<Boolean> emitter) {
        com.orhanobut.logger.Logger.d("%s.saveConversationOnNewMessage chatEntity=%s, messageEntity=%s", "MessagesLocalDataStore", chatEntity, messageEntity);
        // chatEntity.meta must be non-null here. Clearing lastMsg makes prepareMetaEntity link the
        // newest visible local message, and that link is replaced with messageEntity right after.
        chatEntity.meta.lastMsg = null;
        ChatEntity updatedChatEntity = prepareChatEntity(chatEntity);
        MetaEntity meta = updatedChatEntity.metaDb.getTarget();
        meta.lastMsgDb.setTarget(messageEntity);
        // The meta row is stored already, so putting the chat doesn't write it again.
        metaWrapper().putAndGetId(meta);
        chatWrapper().putAndGetId(updatedChatEntity);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void deleteChatsAsync(boolean cleanMessages, List<String> ids, ObservableEmitter<Integer> emitter) {
        this.boxStore.runInTx(() -> deleteChatsInternal(cleanMessages, ids, emitter));
    }

    /**
     * Removes chats rather than counting anything. With cleanMessages, every message of each
     * listed conversation is removed first, then the chat rows with those ids, then their shares.
     * It emits how many chat rows were removed.
     */
    @Override
    public Observable<Integer> countUnread(List<String> ids, boolean cleanMessages) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> deleteChatsAsync(cleanMessages, ids, emitter));
    }

    private void deleteChatsInternal(boolean cleanMessages, List<String> ids, ObservableEmitter<Integer> emitter) {
        BoxWrapper<ChatEntity> box = chatWrapper();
        if (cleanMessages) {
            for (String conversationId : ids) {
                clearMessages(conversationId);
            }
        }
        List<ChatEntity> chatsToDelete = box.query().inStrings(ChatEntity_.idProperty, (String[]) ids.toArray(new String[0])).build().find();
        box.removeAllItems(chatsToDelete);
        // The share cleanup receives the full id list, including ids that had no stored chat.
        this.shareRepository.getValue().deleteByChatIds(ids);
        emitter.onNext(Integer.valueOf(chatsToDelete.size()));
        emitter.onComplete();
    }

    /**
     * The argument is matched against the chat id. The result, which may be null, is handed to
     * EntityEmitters.emitSingle.
     */
    @Override
    public Observable<ChatEntity> getChatByUser(String conversationId) {
        return Observable.create((ObservableOnSubscribe<ChatEntity>) emitter -> fetchConversation(conversationId, emitter));
    }

    private void fetchConversation(String conversationId, ObservableEmitter<ChatEntity> emitter) {
        com.orhanobut.logger.Logger.d("%s.getConversation: conversationId=%s", "MessagesLocalDataStore", conversationId);
        EntityEmitters.emitSingle(emitter, (ChatEntity) chatWrapper().query().equalString(ChatEntity_.idProperty, conversationId).build().findFirst(), false);
    }

    /**
     * Only skip and count are used; filter, limit and query play no part. Paging is done in memory
     * over the filtered and sorted list from getSortedChatsWrapper.
     */
    @Override
    public Observable<List<ChatEntity>> getChats(String filter, Integer skip, Integer count, Integer limit, String query) {
        return Observable.create((ObservableOnSubscribe<List<ChatEntity>>) emitter -> fetchConversations(skip, count, emitter));
    }

    private void fetchConversations(Integer skip, Integer count, ObservableEmitter<List<ChatEntity>> emitter) {
        EntityEmitters.emitPage("MessagesLocalDataStore", getSortedChatsWrapper().find(), skip, count, emitter);
    }

    private void saveChatsAsync(List<ChatEntity> originalEntities, boolean clear, ObservableEmitter<Boolean> emitter) {
        this.boxStore.runInTx(() -> saveChatsInternal(originalEntities, clear, emitter));
    }

    /**
     * Stores a page of server chats. With clear, stored chats outside the page are pruned first by
     * deleteChatsById. As in saveMessages, the notify flag is emitted before anything is written.
     */
    @Override
    public Observable<Boolean> updateChats(List<ChatEntity> chats, boolean clear) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> saveChatsAsync(chats, clear, emitter));
    }

    private void saveChatsInternal(List<ChatEntity> originalEntities, boolean cleanMessages, ObservableEmitter<Boolean> emitter) {
        boolean notify = shouldNotify(originalEntities, cleanMessages);
        emitter.onNext(Boolean.valueOf(notify));
        if (notify) {
            this.boxStore.runInTx(() -> deleteChatsById(cleanMessages, originalEntities));
        }
        emitter.onComplete();
    }

    /**
     * ids holds the batch's hex ids parsed into primary ids, the form that primaryIdProperty is
     * compared against.
     */
    private void deleteChatsById(boolean cleanMessages, List<ChatEntity> originalEntities) {
        if (cleanMessages) {
            long[] ids = new long[originalEntities.size()];
            for (int i2 = 0; i2 < originalEntities.size(); i2++) {
                ids[i2] = BaseEntity.parseHexId(originalEntities.get(i2).id);
            }
            // The query keeps stored chats outside this batch and follows the meta and lastMsg
            // links to narrow them by the last message's uploadStatus against 3. The matching
            // chats are removed.
            QueryBuilderWrapper<ChatEntity> notIn = chatWrapper().query().notIn(ChatEntity_.primaryIdProperty, ids);
            notIn.link(ChatEntity_.metaRelation).link(MetaEntity_.lastMsgRelation).distinctBy(MessageEntity_.uploadStatusProperty).distinct().notEqual(MessageEntity_.uploadStatusProperty, 3L);
            // If nothing was removed and the batch is empty, every chat is removed instead, so an
            // empty page saved with clear leaves no chats. A non-empty batch never takes this
            // branch.
            if (notIn.build().remove() == 0L && originalEntities.isEmpty()) {
                chatWrapper().removeAll();
            }
        }
        // Each chat of the batch is then prepared and put, whether or not clear was set.
        for (ChatEntity entity : originalEntities) {
            chatWrapper().putAndGetId(prepareChatEntity(entity));
        }
    }

    private void removeChatAsync(ChatEntity originalEntity, ObservableEmitter<Boolean> emitter) {
        this.boxStore.runInTx(() -> removeChatInternal(originalEntity, emitter));
    }

    /**
     * Prepares the chat and puts it in one transaction, so its author, meta, users and last
     * message are stored with it.
     */
    @Override
    public Observable<Boolean> saveChat(ChatEntity originalEntity) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> removeChatAsync(originalEntity, emitter));
    }

    private void removeChatInternal(ChatEntity originalEntity, ObservableEmitter<Boolean> emitter) {
        chatWrapper().putAndGetId(prepareChatEntity(originalEntity));
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void deleteChatAsync(ChatEntity originalEntity, ObservableEmitter<Boolean> emitter) {
        this.boxStore.runInTx(() -> deleteChatInternal(originalEntity, emitter));
    }

    /**
     * Puts the chat as given, with no prepareChatEntity step, so plain author, meta and users
     * fields on it are not turned into relations here.
     */
    @Override
    public Observable<Boolean> updateChat(ChatEntity originalEntity) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> deleteChatAsync(originalEntity, emitter));
    }

    private void deleteChatInternal(ChatEntity originalEntity, ObservableEmitter<Boolean> emitter) {
        chatWrapper().putAndGetId(originalEntity);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void clearChatLastMessageAsync(ChatEntity chatEntity, ObservableEmitter<Boolean> emitter) {
        this.boxStore.runInTx(() -> clearChatLastMessageInternal(chatEntity, emitter));
    }

    /**
     * The chat does not always end up without a last message. With meta.lastMsg cleared,
     * prepareMetaEntity links the newest visible stored message of the chat, and only when there
     * is none is the link null. originalEntity.meta must be non-null.
     */
    @Override
    public Observable<Boolean> clearChatLastMessage(ChatEntity originalEntity) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> clearChatLastMessageAsync(originalEntity, emitter));
    }

    private void clearChatLastMessageInternal(ChatEntity originalEntity, ObservableEmitter<Boolean> emitter) {
        originalEntity.meta.lastMsg = null;
        chatWrapper().putAndGetId(prepareChatEntity(originalEntity));
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public Observable<String> getDraft(String conversationId) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> fetchDraft(conversationId, emitter));
    }

    /**
     * Drafts are stored under the conversation id. A missing draft gives an empty string, not an
     * error.
     */
    private void fetchDraft(String conversationId, ObservableEmitter<String> emitter) {
        DraftMessageEntity entity = (DraftMessageEntity) draftWrapper().query().equalString(DraftMessageEntity_.idProperty, conversationId).build().findFirst();
        emitter.onNext(entity == null ? "" : entity.getText());
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> saveDraft(String conversationId, String text) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> saveDraftInternal(conversationId, text, emitter));
    }

    private void saveDraftInternal(String conversationId, String text, ObservableEmitter<Boolean> emitter) {
        DraftMessageEntity draftEntity = (DraftMessageEntity) draftWrapper().query().equalString(DraftMessageEntity_.idProperty, conversationId).build().findFirst();
        // A new draft gets the conversation id and the text through replaceText. An existing draft
        // keeps its id and only has its text replaced.
        if (draftEntity == null) {
            draftEntity = new DraftMessageEntity();
            draftEntity.replaceText(conversationId, text);
        } else {
            draftEntity.setText(text);
        }
        draftWrapper().putAndGetId(draftEntity);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void setAudioFlagsAsync(String messageId, boolean uploading, int percent, ObservableEmitter<Unit> emitter) {
        this.boxStore.runInTx(() -> setAudioFlagsInternal(messageId, uploading, percent, emitter));
    }

    /**
     * Sets the uploading flag and percent on the audio of the message found by id or localId;
     * unusedId plays no part. A missing message, or one without audio, is skipped, and Unit is
     * emitted either way.
     */
    @Override
    public Observable<Unit> setPresence(String messageId, String unusedId, boolean uploading, int percent) {
        return Observable.create((ObservableOnSubscribe<Unit>) emitter -> setAudioFlagsAsync(messageId, uploading, percent, emitter));
    }

    private void setAudioFlagsInternal(String messageId, boolean uploading, int percent, ObservableEmitter<Unit> emitter) {
        MessageEntity entity = getMessageOrNull(messageId);
        if (entity != null && entity.getAudioDb() != null) {
            AudioEntity audioEntity = entity.getAudioDb();
            audioEntity.setUploading(uploading);
            audioEntity.setPercent(Integer.valueOf(percent));
            audioBox().putAndGetId(audioEntity);
            // The message is put as well as its audio, which fires the MessageEntity subscription
            // behind getLastMessages.
            messageBox().putAndGetId(entity);
        }
        emitter.onNext(Unit.INSTANCE);
        emitter.onComplete();
    }

    /**
     * Removes every stored message of the chat, whether it is visible, hidden, sent or unsent.
     */
    private void clearMessages(String chatId) {
        BoxWrapper<MessageEntity> box = messageBox();
        List<MessageEntity> list = box.query().equalString(MessageEntity_.dialogIdProperty, chatId).build().find();
        com.orhanobut.logger.Logger.d("%s.clearMessages size=%d", "MessagesLocalDataStore", Integer.valueOf(list.size()));
        box.removeAllItems(list);
    }

    /**
     * Hides the conversation's finished messages and returns its newest unfinished one, or null.
     * Both queries run their filter in memory over every message in the box, because no query
     * condition narrows them. Unsent messages stay visible.
     */
    private MessageEntity hideSentMessages(String chatId) {
        BoxWrapper<MessageEntity> box = messageBox();
        List<MessageEntity> sentMessages = box.query().filter(entity -> isSentInConversation(chatId, entity)).build().find();
        List<MessageEntity> unsentMessages = box.query().filter(entity -> isUnsentInConversation(chatId, entity)).orderDesc(MessageEntity_.dateCreatedProperty).build().find();
        Object[] objArr = new Object[3];
        objArr[0] = "MessagesLocalDataStore";
        objArr[1] = Integer.valueOf(sentMessages.size());
        objArr[2] = Integer.valueOf(unsentMessages.size());
        com.orhanobut.logger.Logger.d("%s.hideSentMessages sentMessages=%d, unsentMessages=%d", objArr);
        for (MessageEntity messageEntity : sentMessages) {
            messageEntity.showInList = false;
        }
        box.putAll(sentMessages);
        if (unsentMessages.isEmpty()) {
            return null;
        }
        return unsentMessages.get(0);
    }

    private static boolean isSentInConversation(String chatId, MessageEntity messageEntity) {
        return messageEntity.dialogId.equals(chatId) && messageEntity.isUploadFinished();
    }

    private static boolean isUnsentInConversation(String chatId, MessageEntity messageEntity) {
        return messageEntity.dialogId.equals(chatId) && !messageEntity.isUploadFinished();
    }

    /**
     * Only chats whose meta has a last message are listed, so a stored chat with no last message
     * appears in neither getChats nor getCachedChats. Ordering comes from ChatRecencyComparator.
     */
    private QueryWrapper<ChatEntity> getSortedChatsWrapper() {
        return chatWrapper().query().filter(entity -> hasAudioAuthor(entity)).sort(ChatRecencyComparator.INSTANCE).build();
    }

    private static boolean hasAudioAuthor(ChatEntity chatEntity) {
        return chatEntity.getMeta() != null && chatEntity.getMeta().getLastMsg() != null;
    }

    /**
     * Returns false without writing when no chat has this id.
     */
    private boolean setChatLastMessage(String conversationId, MessageEntity message) {
        ChatEntity chatEntity = (ChatEntity) chatWrapper().query().equalString(ChatEntity_.idProperty, conversationId).build().findFirst();
        return linkLastMessage(chatEntity, message);
    }

    /**
     * meta is read from the stored metaDb relation, not from the plain meta field. Nothing is
     * written unless the chat, its meta and the message are all present.
     */
    private boolean linkLastMessage(ChatEntity chatEntity, MessageEntity lastMessage) {
        MetaEntity meta;
        if (chatEntity == null) {
            meta = null;
        } else {
            meta = chatEntity.metaDb.getTarget();
        }
        boolean result = chatEntity != null && meta != null && lastMessage != null;
        if (result) {
            // A primary id of 0 means the message has not been put yet. This is logged, but the
            // link is still made, and setAndPutTarget stores the meta with its new target.
            if (lastMessage.getPrimaryId() == 0L) {
                com.orhanobut.logger.Logger.wtf("%s.setLastMessage primary id is null! chat id=%s, message id=%s", "MessagesLocalDataStore", chatEntity.id, lastMessage.id);
            }
            meta.lastMsgDb.setAndPutTarget(lastMessage);
        }
        return result;
    }

    /**
     * Finds the newest visible message by dateCreated. Hidden rows (showInList false), such as the
     * parents and forwards stored by prepareMessageEntity, are skipped.
     */
    private MessageEntity getLastMessage(String conversationId) {
        if (conversationId == null) {
            com.orhanobut.logger.Logger.d("%s.getLastMessage conversationId is null!", "MessagesLocalDataStore");
            return null;
        }
        return (MessageEntity) messageBox().query().equalString(MessageEntity_.dialogIdProperty, conversationId).equalBoolean(MessageEntity_.showInListProperty, true).orderDesc(MessageEntity_.dateCreatedProperty).build().findFirst();
    }

    /**
     * Turns a chat as received into its stored form and returns the same object without putting
     * it; callers put it themselves. Along the way, it writes the author and the meta with its
     * chosen last message.
     */
    private ChatEntity prepareChatEntity(ChatEntity originalEntity) {
        com.orhanobut.logger.Logger.d("%s.prepareChatEntity chat id=%s", "MessagesLocalDataStore", originalEntity.id);
        BoxWrapper<ChatEntity> chatBox = chatWrapper();
        // The chat is attached to its box before its relations are filled in (a put before its id
        // is set left a second, empty row of each chat, which the by-id lookups found first).
        // author, meta and users are moved into their Db relations and set to null, so a repeated
        // call does not redo them.
        boxStore.boxFor(ChatEntity.class).attach(originalEntity);
        originalEntity.setHexId(originalEntity.id);
        // When there is no author, one is built from the user matching meta.userId. This has to
        // run before meta is moved into metaDb and nulled below, because createAuthorEntity reads
        // chatEntity.meta.
        if (originalEntity.author == null) {
            originalEntity.author = createAuthorEntity(originalEntity);
        }
        if (originalEntity.author != null) {
            originalEntity.author.setHexId(originalEntity.author.id);
            saveAuthor(originalEntity.author);
            com.orhanobut.logger.Logger.v("prepareChatEntity: author=%s", originalEntity.author);
            originalEntity.authorDb.setTarget(originalEntity.author);
            originalEntity.author = null;
        }
        // meta takes the chat's id as both its id and its dialogId. Each chat therefore has one
        // meta row keyed like the chat, and prepareMetaEntity looks up this chat's own last
        // message.
        if (originalEntity.meta != null) {
            originalEntity.meta.id = originalEntity.id;
            originalEntity.meta.dialogId = originalEntity.id;
            originalEntity.meta.setHexId(originalEntity.meta.id);
            metaWrapper().putAndGetId(prepareMetaEntity(originalEntity.meta));
            com.orhanobut.logger.Logger.v("prepareChatEntity meta=%s", originalEntity.meta);
            originalEntity.metaDb.setTarget(originalEntity.meta);
            originalEntity.meta = null;
        }
        // usersDb is cleared on every call, so a chat passed with users null ends up with no
        // linked users. This includes a repeated call on the same object.
        originalEntity.usersDb.clear();
        if (originalEntity.users != null) {
            originalEntity.usersDb.addAll(prepareUsers(originalEntity.users));
            originalEntity.users = null;
        }
        // userActions are taken from the stored row with the same id.
        ChatEntity previousEntity = (ChatEntity) chatBox.query().equalString(ChatEntity_.idProperty, originalEntity.id).build().findFirst();
        if (previousEntity != null) {
            originalEntity.userActions = previousEntity.userActions;
        }
        return originalEntity;
    }

    /**
     * Builds the author from the first user whose id equals meta.userId, copying its id, full name
     * and avatar. It returns null when meta or users is missing or no user matches, and it stores
     * nothing itself.
     */
    private AuthorEntity createAuthorEntity(ChatEntity chatEntity) {
        UserEntity author = null;
        if (chatEntity.meta == null || chatEntity.users == null) {
            return null;
        }
        Iterator<UserEntity> it = chatEntity.users.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            UserEntity userEntity = it.next();
            if (userEntity.getId().equals(chatEntity.meta.userId)) {
                author = userEntity;
                break;
            }
        }
        if (author != null) {
            com.orhanobut.logger.Logger.d("%s.getAuthorEntity found user=%s, create author entity", "MessagesLocalDataStore", author);
            AuthorEntity authorEntity = new AuthorEntity();
            authorEntity.setId(author.id);
            authorEntity.setFullName(author.getFullName());
            authorEntity.setAvatarEntity(author.getAvatarEntity());
            return authorEntity;
        }
        com.orhanobut.logger.Logger.d("%s.getAuthorEntity chat=%s, user not found!", "MessagesLocalDataStore", chatEntity);
        return null;
    }

    /**
     * Chooses the meta's last message between the newest visible local message and the one the
     * server sent. The local one wins when it has the same id as the stored remote copy, or when
     * it has not finished uploading and is newer. For example, a local unsent message at 5000
     * beats a remote one at 4000, but a finished local message at 5000 with another id loses to
     * that remote one.
     */
    private MetaEntity prepareMetaEntity(MetaEntity originalEntity) {
        com.orhanobut.logger.Logger.d("%s.prepareMetaEntity meta.dialogId=%s", "MessagesLocalDataStore", originalEntity.dialogId);
        originalEntity.setHexId(originalEntity.id);
        MessageEntity localLastMessage = getLastMessage(originalEntity.dialogId);
        MessageEntity remoteLastMessage = originalEntity.lastMsg;
        if (remoteLastMessage != null) {
            // The remote message is stored before the comparison, so the link points at a stored
            // row either way. lastMsg is nulled afterwards, so another pass over this meta takes
            // the branch below.
            MessageEntity mostRecentMessageEntity = saveMessageEntity(remoteLastMessage);
            if (localLastMessage != null && (localLastMessage.id.equals(mostRecentMessageEntity.id) || (!localLastMessage.isUploadFinished() && localLastMessage.dateCreated > mostRecentMessageEntity.dateCreated))) {
                com.orhanobut.logger.Logger.v("%s.prepareMetaEntity set local last message localLastMessage=%s", "MessagesLocalDataStore", localLastMessage);
                originalEntity.lastMsgDb.setTarget(localLastMessage);
            } else {
                com.orhanobut.logger.Logger.v("%s.prepareMetaEntity set remote last message lastMsg=%s", "MessagesLocalDataStore", mostRecentMessageEntity);
                originalEntity.lastMsgDb.setTarget(mostRecentMessageEntity);
            }
            originalEntity.lastMsg = null;
        } else {
            // With no remote message, the newest local visible message is linked, or null when the
            // conversation has none.
            originalEntity.lastMsgDb.setTarget(localLastMessage);
        }
        return originalEntity;
    }

    /**
     * The lookup first matches originalEntity.id against id and localId, then falls back to
     * localId alone, which is how a server copy finds the message created by createMessage. When a
     * row exists, that row is kept, takes what copyTimestampFrom copies from the prepared entity,
     * and is put. The prepared object itself is then not put, although its related rows were
     * already written during preparation. The stored entity is returned.
     */
    private MessageEntity saveMessageEntity(MessageEntity originalEntity) {
        com.orhanobut.logger.Logger.d("%s.saveMessageEntity id=%s", "MessagesLocalDataStore", originalEntity.id);
        MessageEntity finalEntity;
        MessageEntity previousEntity = getMessageOrNull(originalEntity.id);
        if (previousEntity == null && originalEntity.localId != null) {
            previousEntity = getMessageByLocalId(originalEntity.localId);
        }
        MessageEntity updatedEntity = prepareMessageEntity(originalEntity);
        if (previousEntity != null) {
            previousEntity.copyTimestampFrom(updatedEntity);
            finalEntity = previousEntity;
        } else {
            finalEntity = updatedEntity;
        }
        messageBox().putAndGetId(finalEntity);
        return finalEntity;
    }

    /**
     * Stores each related object before linking it, then nulls the plain field. usersDb is cleared
     * whenever users is null or empty.
     */
    private MessageEntity prepareMessageEntity(MessageEntity originalEntity) {
        boxStore.boxFor(MessageEntity.class).attach(originalEntity); // attach, not put: a put left a second row of each message
        originalEntity.setHexId(originalEntity.id);
        if (originalEntity.author != null) {
            originalEntity.author.setHexId(originalEntity.author.id);
            saveAuthor(originalEntity.author);
            com.orhanobut.logger.Logger.v("prepareAuthorEntity author=%s", originalEntity.author);
            originalEntity.authorDb.setTarget(originalEntity.author);
            originalEntity.author = null;
        }
        if (originalEntity.users != null && !originalEntity.users.isEmpty()) {
            prepareUsers(originalEntity.users);
            com.orhanobut.logger.Logger.v("prepareMessageEntity users size=%d", Integer.valueOf(originalEntity.users.size()));
            originalEntity.usersDb.clear();
            originalEntity.usersDb.addAll(originalEntity.users);
            originalEntity.users = null;
        } else {
            originalEntity.usersDb.clear();
        }
        if (originalEntity.post != null) {
            originalEntity.post.setHexId(originalEntity.post.id);
            preparePostEntity(originalEntity.post, false);
            postBox().putAndGetId(originalEntity.post);
            com.orhanobut.logger.Logger.v("preparePostEntity post=%s", originalEntity.post);
            originalEntity.postDb.setTarget(originalEntity.post);
            originalEntity.post = null;
        }
        if (originalEntity.audio != null) {
            originalEntity.audio.setHexId(originalEntity.audio.id);
            audioBox().putAndGetId(originalEntity.audio);
            com.orhanobut.logger.Logger.v("prepareAudioEntity audio=%s", originalEntity.audio);
            originalEntity.audioDb.setTarget(originalEntity.audio);
            originalEntity.audio = null;
        }
        // Parent and forward are saved as messages of their own with showInList false, which keeps
        // them out of the visible list and out of the last-message lookups. saveMessageEntity
        // recurses into their own parent and forward.
        if (originalEntity.parent != null) {
            originalEntity.parent.showInList = false;
            MessageEntity updatedParent = saveMessageEntity(originalEntity.parent);
            originalEntity.parentDb.setTarget(updatedParent);
            originalEntity.parent = null;
        }
        if (originalEntity.forward != null) {
            originalEntity.forward.showInList = false;
            MessageEntity updatedForward = saveMessageEntity(originalEntity.forward);
            originalEntity.forwardDb.setTarget(updatedForward);
            originalEntity.forward = null;
        }
        return originalEntity;
    }

    /**
     * Returns the first row matching messageId against id and localId. More than one match is
     * logged through wtf, and the first is used.
     */
    private MessageEntity getMessageOrNull(String messageId) {
        List<MessageEntity> messages = messageBox().query().equalString(MessageEntity_.idProperty, messageId).distinct().equalString(MessageEntity_.localIdProperty, messageId).build().find();
        MessageEntity messageEntity = null;
        int size = messages.size();
        if (size > 1) {
            com.orhanobut.logger.Logger.wtf("%s.getMessageOrNull found duplicates! Messages size %d", "MessagesLocalDataStore", Integer.valueOf(size));
        }
        if (size > 0) {
            messageEntity = messages.get(0);
        }
        return messageEntity;
    }

    private List<MessageEntity> findMessagesByIds(List<String> messageIds) {
        String[] args = messageIds.toArray(new String[0]);
        return messageBox().query().inStrings(MessageEntity_.idProperty, args).distinct().inStrings(MessageEntity_.localIdProperty, args).build().find();
    }

    /**
     * Matches localId only, so it finds locally created messages whether or not they have a server
     * id yet. Duplicates are logged, and the first match is returned.
     */
    private MessageEntity getMessageByLocalId(String messageId) {
        List<MessageEntity> messages = messageBox().query().equalString(MessageEntity_.localIdProperty, messageId).build().find();
        MessageEntity messageEntity = null;
        int size = messages.size();
        if (size > 1) {
            com.orhanobut.logger.Logger.wtf("%s.getMessageOrNull found duplicates! Messages size %d", "MessagesLocalDataStore", Integer.valueOf(size));
        }
        if (size > 0) {
            messageEntity = messages.get(0);
        }
        return messageEntity;
    }
}
