/*
 * Reads and writes user data in the ObjectBox store and exposes it as RxJava Observables, using
 * the boxes and helpers inherited from PostsLocalDataStore. A stored user collection is a
 * SearchEntity row that holds user ids, found by a tag (collection plus owner id) and a query
 * string. Those ids are resolved back to UserEntity objects on read. Multi-step writes run inside
 * boxStore.runInTx. The subscription and socket paths chain several steps so counters, collections
 * and the chat and share stores change in a fixed order. Push settings, the notification counter
 * and per-user posts containers live in their own boxes.
 */
package all.me.app.data.repository.user;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.converters.UserListTransformer;
import all.me.app.data.repository.chat.ChatStore;
import all.me.app.data.repository.posts.PostsLocalDataStore;
import all.me.app.data.repository.share.ShareLocalDataStore;
import all.me.app.db_entity.IdEntity;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.OnlineStatusEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity_;
import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.UserEntity_;
import all.me.app.db_entity.container.PostsContainer;
import all.me.app.db_entity.container.PostsContainer_;
import all.me.app.db_entity.extensions.UserSubStatusExt;
import all.me.app.db_entity.internal.SearchEntity;
import all.me.app.db_entity.internal.SearchEntity_;
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent;
import all.me.app.utils.ArrayUtils;
import all.me.app.utils.BitFlags;
import all.me.app.utils.PrefUtils;
import all.me.core.data.repository.EntityEmitters;
import all.me.core.data.repository.QueryObservablesKt;
import all.me.core.data.wrapper.BoxWrapper;
import all.me.core.data.wrapper.QueryWrapper;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class UserLocalDataStore extends PostsLocalDataStore implements IUserLocalDataStore {

    /**
     * Chat store whose deleteChats receives the conversations of each online-status socket event.
     */
    private ChatStore repository;

    /**
     * Resolved through Koin only on the first getValue call, which happens in
     * notifySubscriptionChanged.
     */
    private Lazy<ShareLocalDataStore> shareRepository = KoinJavaComponent.inject(ShareLocalDataStore.class);

    public UserLocalDataStore(ChatStore repository) {
        this.repository = repository;
    }

    /**
     * Box of push-notification settings; every settings read and write below goes through it.
     */
    private BoxWrapper<SettingsPushNotificationEntity> getHotFeedWrapper() {
        return boxFor(SettingsPushNotificationEntity.class);
    }

    @Override
    public Observable<List<PostEntity>> getUserPosts(String id) {
        // Watches the PostsContainer rows with this id and maps each result through extractPosts.
        // The stream therefore carries the first container's posts, or an empty list when there is
        // none.
        return QueryObservablesKt.transformedObservable(postsContainerBox().query()
                .equalString(PostsContainer_.idProperty, id)
                .build(), UserLocalDataStore::extractPosts);
    }

    @Override
    public Observable<List<UserEntity>> getUsersByName(String loadFeedQuery) {
        // The match is exact equality on the user id property, whatever the parameter name
        // suggests; onlyChangesObservable supplies the re-emissions.
        return QueryObservablesKt.onlyChangesObservable(userBox().query()
                .equalString(UserEntity_.idProperty, loadFeedQuery).build());
    }

    @Override
    public Observable<List<UserEntity>> getUsersCollection(String userId, String tag, IAppBaseLocalDataStore.UserCollection userCollection) {
        Logger.d("registerUsersCollectionObserver: %s, userId=%s, query='%s'", userCollection, userId, tag);
        // The tag is the collection's string form followed by the owner id. The query string then
        // picks one saved list inside that tag, so one collection can hold several filtered lists.
        String tagCollection = userCollection + userId;
        // ObjectBox hands each result over from a pool thread of its own, so the first (empty) one
        // could come after the sync's save: each is read afresh.
        QueryWrapper<SearchEntity> collection = searchBox().query()
                .equalString(SearchEntity_.tagProperty, tagCollection)
                .equalString(SearchEntity_.queryProperty, tag)
                .build();
        // The transformer resolves each stored id list to users through getUsersByIds.
        UserListTransformer transformer = new UserListTransformer(this::getUsersByIds);
        return QueryObservablesKt.freshObservable(collection).map(list -> transformer.loadUsers(list));
    }

    @Override
    public Observable<List<UserEntity>> getUsersByIdsOrdered(List<String> usersIds) {
        return QueryObservablesKt.onlyChangesObservable(
                userBox().query()
                        .inStrings(UserEntity_.idProperty, usersIds.toArray(new String[0]))
                        .sort((o1, o2) -> compareByIdOrder2(usersIds, o1, o2))
                        .build());
    }

    private static int compareByIdOrder2(List<String> usersIds, UserEntity o1, UserEntity o2) {
        return usersIds.indexOf(o1.id) - usersIds.indexOf(o2.id);
    }

    @Override
    public Observable<NotificationCounterEntity> getNotificationCounter() {
        return QueryObservablesKt.onlyChangesObservable(boxFor(NotificationCounterEntity.class).query()
                .build())
                .flatMap(counters -> firstOrEmpty(counters));
    }

    private static ObservableSource<NotificationCounterEntity> firstOrEmpty(List<NotificationCounterEntity> counters) {
        return counters.isEmpty() ? Observable.empty() : Observable.just(counters.get(0));
    }

    private void dispatchCollectionUpdate(List<UserEntity> users,
                                             boolean onlyFromDb,
                                             IAppBaseLocalDataStore.UserCollection userCollection,
                                             String userId, String tag, ObservableEmitter<Boolean> emitter) {
        // One transaction keeps the clear, the appends and the put of the SearchEntity together.
        boxStore.runInTx(() -> storeCollectionUsers(users, onlyFromDb, emitter, userCollection, userId, tag));
    }

    @Override
    public Observable<Boolean> setUsersCollection(String userId, List<UserEntity> users, String query,
                                         boolean onlyFromDb, IAppBaseLocalDataStore.UserCollection userCollection) {
        return Observable.create(emitter -> dispatchCollectionUpdate(users, onlyFromDb, userCollection, userId, query, emitter));
    }

    private void storeCollectionUsers(List<UserEntity> users,
                                      boolean onlyFromDb,
                                      ObservableEmitter<Boolean> emitter,
                                      IAppBaseLocalDataStore.UserCollection userCollection,
                                      String userId, String query) {
        // The flag is emitted before anything is written. When it is false the stored collection
        // stays as it was and the stream just completes.
        boolean shouldNotify = shouldNotify(users, onlyFromDb);
        emitter.onNext(shouldNotify);

        if (shouldNotify) {
            String tagCollection = userCollection + userId;
            SearchEntity searchEntity = getOrCreateSearchEntity(tagCollection, query);
            // With onlyFromDb true the collection is replaced, because the old ids are cleared
            // first; otherwise the new ids are appended after the existing ones.
            if (onlyFromDb) {
                searchEntity.getItemsIds().clear();
            }
            // prepareUsers runs on the whole list first, and the primary ids of the prepared
            // entities are the ones stored.
            List<UserEntity> userEntities = prepareUsers(users);

            for (UserEntity user : userEntities) {
                searchEntity.getItemsIds().add(user.getPrimaryId());
            }

            searchBox().putAndGetId(searchEntity);
        }

        emitter.onComplete();
    }

    @Override
    public Observable<List<UserEntity>> getUsersCollectionPage(String userId, Integer page, Integer size, String query, IAppBaseLocalDataStore.UserCollection userCollection) {
        return Observable.create(emitter -> storeCollectionPage(userCollection, userId, query, page, size, emitter));
    }

    private void storeCollectionPage(IAppBaseLocalDataStore.UserCollection userCollection, String userId, String query, Integer page, Integer pageSize, ObservableEmitter<List<UserEntity>> emitter) {
        // Looks up the same tag and query pair that storeCollectionUsers writes.
        SearchEntity searchEntity = searchBox().query()
                .equalString(SearchEntity_.tagProperty, userCollection + userId)
                .equalString(SearchEntity_.queryProperty, query)
                .build()
                .findFirst();

        // A missing collection pages an empty list. Otherwise every stored user is resolved and
        // the list goes, with page and pageSize, to EntityEmitters.emitPage.
        EntityEmitters.emitPage("UserLocalDataStore", searchEntity == null ? Collections.emptyList() : getUsersByIds(searchEntity.getItemsIds()), page, pageSize, emitter);
    }

    @Override
    public Observable<UserEntity> getUser(String userId) {
        return Observable.create(emitter -> storeUser(userId, emitter));
    }

    private void storeUser(String userId, ObservableEmitter<UserEntity> emitter) {
        // One-shot lookup by id; the result, which may be null, is passed to
        // EntityEmitters.emitSingle.
        UserEntity userEntity = userBox().query()
                .equalString(UserEntity_.idProperty, userId)
                .build()
                .findFirst();
        Logger.v("%s.getUser: %s, %s", "UserLocalDataStore", userId, userEntity);
        EntityEmitters.emitSingle(emitter, userEntity, false);
    }

    @Override
    public Observable<List<UserEntity>> getUsersByIdsObservable(List<String> usersIds) {
        return Observable.fromCallable(() -> getUsersByIdsWithOrder(usersIds));
    }

    private List<UserEntity> getUsersByIdsWithOrder(List<String> usersIds) {
        // An empty id list returns at once without building a query.
        if (usersIds.isEmpty()) {
            return Collections.emptyList();
        }

        // Same ordering rule as getUsersByIdsOrdered, but evaluated once through find instead of
        // being observed.
        String[] adsIds = ArrayUtils.INSTANCE.toStringArray(usersIds);
        List<UserEntity> users = userBox().query()
                .inStrings(UserEntity_.idProperty, adsIds)
                .sort((o1, o2) -> compareByIdOrder(usersIds, o1, o2))
                .build().find();

        Logger.d("getUsers: users size=%d", users.size());
        return users;
    }

    private static int compareByIdOrder(List<String> usersIds, UserEntity o1, UserEntity o2) {
        return usersIds.indexOf(o1.id) - usersIds.indexOf(o2.id);
    }

    @Override
    public Observable<Boolean> clearUser(String userId) {
        // Loads the user, refreshes its timestamp and stores it again, emitting true for each user
        // that getUser emits.
        return getUser(userId)
                .map(this::updateNotifications);
    }

    private Boolean updateNotifications(UserEntity user) {
        user.updateTimestamp();
        userBox().putAndGetId(user);
        return true;
    }

    @Override
    public Observable<List<PostEntity>> getUserPostsPage(String id, Integer page, Integer pageSize) {
        return Observable.create(emitter -> storeUserPosts(id, page, pageSize, emitter));
    }

    private void storeUserPosts(String id, Integer page, Integer pageSize, ObservableEmitter<List<PostEntity>> emitter) {
        PostsContainer postsContainer = postsContainerBox().query()
                .equalString(PostsContainer_.idProperty, id)
                .build()
                .findFirst();

        // A missing container pages an empty list; otherwise the container's posts go to
        // EntityEmitters.emitPage.
        EntityEmitters.emitPage("UserLocalDataStore", postsContainer == null ? Collections.emptyList() : postsContainer.posts, page, pageSize, emitter);
    }

    @Override
    public Observable<UserEntity> updateUserSubscription(UserEntity existUser, boolean isSubscribed) {
        // The order matters. The profile user is loaded, the counters on both users change and the
        // profile user is saved, and then the collections are updated. Only after that is the
        // target user saved, and that saved target is the value emitted.
        return getUser(PrefUtils.getProfileIdOrEmpty())
                .flatMap(currentUser -> applyUserUpdate(existUser, isSubscribed, currentUser))
                .doOnNext(currentUser ->
                        updateSubscriptionCollections(
                                isSubscribed,
                                existUser,
                                currentUser))
                .flatMap(currentUser -> saveUserEntity(existUser, currentUser));
    }

    private ObservableSource<UserEntity> applyUserUpdate(UserEntity existUser,
                                 boolean isSubscribed,
                                 UserEntity currentUser) {
        updateUserCounters(existUser, currentUser, isSubscribed);
        return saveUser(currentUser);
    }

    private void updateSubscriptionCollections(boolean isSubscribed,
                                               UserEntity existUser,
                                               UserEntity currentUser) {
        // Collections change on every unsubscribe, but on a subscribe only when
        // BitFlags.isStateOne holds for the target's privacy value. The target moves into or out
        // of the profile's SUBSCRIPTIONS collection, and the target's SUBSCRIBERS collection is
        // updated.
        if (!isSubscribed || BitFlags.INSTANCE.isStateOne(existUser.getPrivacy())) {
            updateEntityCollection(existUser, IAppBaseLocalDataStore.UserCollection.SUBSCRIPTIONS + currentUser.id, isSubscribed);
            updateUserConnects(IAppBaseLocalDataStore.UserCollection.SUBSCRIBERS + existUser.id, isSubscribed);
        }
    }

    private ObservableSource<UserEntity> saveUserEntity(UserEntity existUser, UserEntity params) {
        return saveUser(existUser);
    }

    @Override
    public Observable<Boolean> saveNotificationCounter(NotificationCounterEntity counterEntity) {
        return Observable.create(emitter -> storeNotificationCounter(counterEntity, emitter));
    }

    private void storeNotificationCounter(NotificationCounterEntity notificationCounter, ObservableEmitter<Boolean> emitter) {
        NotificationCounterEntity.NotificationCounts notification = notificationCounter.getNotification();
        if (notification != null) {
            // Copies the nested counts onto the top-level fields; without a nested object the
            // existing values are kept.
            notificationCounter.setFixedCount(notification.getFixedCount());
            notificationCounter.setGeneralCount(notification.getGeneralCount());
        }

        // A fixed id of 1 makes every save target the same row, which getNotificationCounter then
        // reads as the first result.
        notificationCounter.setId(1L);

        boxFor(NotificationCounterEntity.class).putAndGetId(notificationCounter);
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public Observable<UserEntity> updateMyPostsCounter(boolean wasDeleted) {
        return getUser(PrefUtils.getProfileIdOrEmpty())
                .flatMap(localUser -> adjustMyPostsCounter(wasDeleted, localUser));
    }

    private ObservableSource<UserEntity> adjustMyPostsCounter(boolean wasDeleted, UserEntity localUser) {
        // A null post count is treated as zero.
        int postsCount = localUser.counterEntity.posts == null ? 0 : localUser.counterEntity.posts;
        // A true argument adds one; false subtracts one and clamps at zero. For example, a null
        // count with false gives -1, which logs an error and stores 0.
        if (wasDeleted) {
            localUser.counterEntity.posts = postsCount + 1;
        } else {
            localUser.counterEntity.posts = postsCount - 1;
            if (localUser.counterEntity.posts < 0) {
                Logger.e("%s.updateMyUserPostsCounter: Post counter below zero", "UserLocalDataStore");
                localUser.counterEntity.posts = 0;
            }
        }

        return saveUser(localUser);
    }

    private static void updateUserCounters(UserEntity existUser,
                                           UserEntity currentUser,
                                           boolean isSubscribed) {
        // wasClosed is read before the status changes below, so the counter decision reflects the
        // state before subscribing or unsubscribing.
        boolean wasClosed = UserSubStatusExt.isClosed(existUser);
        long subscribeFlag = UserSubStatusExt.getSubscribedFlag(existUser);
        if (isSubscribed) {
            UserSubStatusExt.setNewSubStatus(existUser, subscribeFlag);
            if (!wasClosed) {
                // Counters move only when the target was not closed. The target's subscriber count
                // is incremented only when every level down to it is non-null.
                if (existUser.counterEntity != null
                        && existUser.counterEntity.users != null
                        && existUser.counterEntity.users.subscribers != null) {
                    ++existUser.counterEntity.users.subscribers;
                }
                ++currentUser.counterEntity.users.subscriptions;
            }
        } else {
            UserSubStatusExt.clearSubStatus(existUser, subscribeFlag);
            if (!wasClosed) {
                if (existUser.counterEntity != null
                        && existUser.counterEntity.users != null
                        && existUser.counterEntity.users.subscribers != null) {
                    // Decrements are clamped at zero, so a subscriber count of 0 stays 0 rather
                    // than becoming -1.
                    existUser.counterEntity.users.subscribers = Math.max(existUser.counterEntity.users.subscribers - 1, 0);
                }
                currentUser.counterEntity.users.subscriptions = Math.max(currentUser.counterEntity.users.subscriptions - 1, 0);
            }
        }
        long newSubstatus = UserSubStatusExt.getMySubStatus(existUser);
        Logger.d("updateUserEntity: %b, mySubstatus=%d, %s", isSubscribed, newSubstatus, existUser);
    }

    private void dispatchUsersList(List<SettingsPushNotificationEntity> items, ObservableEmitter<Unit> emitter) {
        boxStore.runInTx(() -> storeSettingsPushNotifications(emitter, items));
    }

    @Override
    public ObservableSource<Unit> saveSettingsPushNotifications(List<SettingsPushNotificationEntity> items) {
        return Observable.create(emitter -> dispatchUsersList(items, emitter));
    }

    private void storeSettingsPushNotifications(ObservableEmitter<Unit> emitter, List<SettingsPushNotificationEntity> items) {
        // Unit is emitted before the old settings are removed and the new list written. Both steps
        // share the transaction started in dispatchUsersList, so they commit together.
        emitter.onNext(Unit.INSTANCE);

        // The stored set is replaced, not merged: settings absent from items are gone afterwards.
        getHotFeedWrapper().removeAll();
        getHotFeedWrapper().putAll(items);

        emitter.onComplete();
    }

    @Override
    public Observable<List<SettingsPushNotificationEntity>> getSettingsPushNotifications() {
        return Observable.create(this::storeSettingsList);
    }

    private void storeSettingsList(ObservableEmitter<List<SettingsPushNotificationEntity>> emitter) {
        // A single snapshot of all settings; getSettingsPushNotificationsCached is the variant
        // that keeps emitting on changes.
        emitter.onNext(getHotFeedWrapper().getAll());
        emitter.onComplete();
    }

    @Override
    public Observable<List<SettingsPushNotificationEntity>> getSettingsPushNotificationsCached() {
        return QueryObservablesKt.onlyChangesObservable(getHotFeedWrapper().query().build());
    }

    @Override
    public Observable<SettingsPushNotificationEntity> getSettingsPushNotification(int type) {
        return Observable.create(emitter -> storeSettingsPushNotification(type, emitter));
    }

    private void storeSettingsPushNotification(int type, ObservableEmitter<SettingsPushNotificationEntity> emitter) {
        SettingsPushNotificationEntity setting = querySettingsPushNotification(type)
                .findFirst();
        // With no setting of this type the stream completes without any item.
        if (setting != null) {
            emitter.onNext(setting);
        }
        emitter.onComplete();
    }

    private QueryWrapper<SettingsPushNotificationEntity> querySettingsPushNotification(int type) {
        return getHotFeedWrapper().query()
                .equal(SettingsPushNotificationEntity_.type, type)
                .build();
    }

    @Override
    public Observable<SettingsPushNotificationEntity> observeSettingsPushNotification(int type) {
        // EntityEmitters.firstAsObservable reduces each change result to its first entity.
        return QueryObservablesKt.onlyChangesObservable(querySettingsPushNotification(type))
                .flatMap(EntityEmitters::firstAsObservable);
    }

    @Override
    public Observable<Unit> saveSettingsPushNotification(SettingsPushNotificationEntity item) {
        return Observable.create(emitter -> removeSettingsPushNotification(item, emitter));
    }

    private void removeSettingsPushNotification(SettingsPushNotificationEntity item, ObservableEmitter<Unit> emitter) {
        // Writes this one item through putAndGetId and leaves the other settings untouched.
        getHotFeedWrapper().putAndGetId(item);
        emitter.onNext(Unit.INSTANCE);
        emitter.onComplete();
    }

    private void dispatchSocketEvent(UserOnlineStatusChangeEvent event, ObservableEmitter<Unit> emitter) {
        boxStore.runInTx(() -> updateUserSocketData(event, emitter));
    }

    @Override
    public Observable<Unit> handleSocketEvent(UserOnlineStatusChangeEvent event) {
        // The steps run in order. First the online status is written in a transaction, then the
        // event's conversations are deleted from the chat store. For each Boolean that deletion
        // emits, the share store is cleared and the profile's SUBSCRIPTIONS collection is
        // notified, and the emission is mapped to Unit.
        return Observable.<Unit>create(emitter -> dispatchSocketEvent(event, emitter))
                .flatMap(obj -> fetchSocketUser(event, obj))
                .doOnNext(existing -> notifySubscriptionChanged(existing))
                .doOnNext(existing -> reloadSubscriptions(existing))
                .map(UserLocalDataStore::toUnit);
    }

    private void updateUserSocketData(UserOnlineStatusChangeEvent event, ObservableEmitter<Unit> emitter) {
        // The event's hex user id is parsed to the numeric box id. An unknown user is skipped, but
        // Unit is still emitted so the chain goes on.
        UserEntity userEntity = userBox().get(IdEntity.parseHexId(event.getUserId()));
        if (userEntity != null) {
            String status = event.getStatus();
            // The status is stamped with the current wall-clock time in milliseconds.
            userEntity.setOnlineStatusEntity(new OnlineStatusEntity(status, System.currentTimeMillis()));
            userBox().putAndGetId(userEntity);
        }
        emitter.onNext(Unit.INSTANCE);
        emitter.onComplete();
    }

    private ObservableSource<Boolean> fetchSocketUser(UserOnlineStatusChangeEvent event, Object obj) {
        return repository.deleteChats(event.getConversations());
    }

    private void notifySubscriptionChanged(Boolean existing) {
        shareRepository.getValue().clearAll();
    }

    private void reloadSubscriptions(Boolean existing) {
        String myProfileId = PrefUtils.getProfileIdOrEmpty();
        notifyUserCollection(IAppBaseLocalDataStore.UserCollection.SUBSCRIPTIONS, myProfileId);
    }

    private static Unit toUnit(Boolean bool) {
        return Unit.INSTANCE;
    }

    private static List extractPosts(List<PostsContainer> containers) {
        // Only the first container is used; an empty result gives an empty list.
        return containers.isEmpty() ? Collections.emptyList() : containers.get(0).posts;
    }
}
