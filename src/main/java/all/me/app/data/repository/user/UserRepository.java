/*
 * Connects a local user store and a remote user service for users, their relation lists, posts,
 * push settings and online status. Read methods return local observables, while sync and mutation
 * methods call the remote store first and write the result locally inside a flatMap. A remote
 * error therefore reaches the subscriber before any local write. Paged syncs treat page 0 as the
 * start of a collection and ask the store to clean it up. The superclass receives the same two
 * stores and supplies syncPost and connectivityChecker.
 */
package all.me.app.data.repository.user;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.repository.ad_campaign.AdCampaignRepository;
import all.me.app.data.repository.posts.PostsRepositoryImpl;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.error.ErrorCode;
import all.me.app.net.error.ErrorMapper;
import all.me.app.net.model.user.Location2;
import all.me.app.net.model.user.ProfileSettings;
import all.me.app.net.model.user.OnOffSetting;
import all.me.app.net.model.user.PostBody;
import all.me.app.net.model.user.UserProfileUpdate;
import all.me.app.net.model.user.UserReportRequest;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent;
import all.me.app.utils.FeedTypeMapper;
import all.me.core.data.repository.MissingDataException;
import all.me.core.db_entity.MetaEntity2;
import all.me.core.net.exception.NoConnectivityException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Inherits the post handling of PostsRepositoryImpl and adds user-level reads, syncs and
 * mutations. The two store references kept here are the same objects given to the superclass.
 */
public class UserRepository extends PostsRepositoryImpl implements IUserExtendedLocalDataStore {

    /**
     * The same object the superclass receives as its local store, kept here with the user-specific
     * interface type.
     */
    private final IUserLocalDataStore localStore;
    /**
     * The remote counterpart, also handed to the superclass; every network call in this class goes
     * through it.
     */
    private final IUserRelationsDataStore remoteStore;
    /**
     * Used only after a post deletion, when its clear() is called.
     */
    private final AdCampaignRepository campaignManager;

    public UserRepository(
            @NonNull IUserLocalDataStore localDataStore,
            @NonNull IUserRelationsDataStore remoteDataStore,
            @NonNull AdCampaignRepository campaignRepository
    ) {
        // The superclass must get both stores, since createPost and updatePost rely on its
        // syncPost.
        super(localDataStore, remoteDataStore);
        this.localStore = localDataStore;
        this.remoteStore = remoteDataStore;
        this.campaignManager = campaignRepository;
    }

    /**
     * Emits the first user of each non-empty list the store reports, so the MissingDataException
     * in extractFirstUser cannot fire through this path.
     */
    @Override
    @NonNull
    public Observable<UserEntity> getUserObserver(@NonNull String userId) {
        // The box reports every user saved; a change that does not hold this user is no update of it.
        return localStore.getUsersByName(userId)
                .filter(users -> !users.isEmpty())
                .map(UserRepository::extractFirstUser);
    }

    /**
     * Takes the head of a store result, throwing MissingDataException when the list has no entries
     * so callers see an error instead of a null.
     */
    @NonNull
    private static UserEntity extractFirstUser(@NonNull List<UserEntity> users) {
        if (users.isEmpty()) {
            throw new MissingDataException();
        }

        return users.get(0);
    }

    /**
     * A pure local read; nothing here fetches posts from the remote store.
     */
    @Override
    @NonNull
    public Observable<List<PostEntity>> getUserPostsObserver(@NonNull String searchQuery) {
        return localStore.getUserPosts(searchQuery);
    }

    /**
     * Live local view of the users connected to a post, keyed by post id plus type;
     * syncPostConnects fills the matching POST_CONNECTS collection.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> observePostConnectUsers(@NonNull String postLocalId, @NonNull String type) {
        return localStore.getUsersCollection(postLocalId, type, IAppBaseLocalDataStore.UserCollection.POST_CONNECTS);
    }

    /**
     * Same as the connects observer but over the POST_LIKES collection, which syncPostLikes fills
     * page by page.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> observePostLikeUsers(@NonNull String postLocalId, @NonNull String type) {
        return localStore.getUsersCollection(postLocalId, type, IAppBaseLocalDataStore.UserCollection.POST_LIKES);
    }

    /**
     * Local subscribers list keyed by user id and type; syncUserSubscribers writes the SUBSCRIBERS
     * collection that this observes.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> registerSubscribersObserver(@NonNull String userId, @NonNull String type) {
        return localStore.getUsersCollection(userId, type, IAppBaseLocalDataStore.UserCollection.SUBSCRIBERS);
    }

    /**
     * Local SUBSCRIPTIONS collection, filled by syncUserSubscriptions.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> registerSubscriptionsObserver(@NonNull String userId, @NonNull String type) {
        return localStore.getUsersCollection(userId, type, IAppBaseLocalDataStore.UserCollection.SUBSCRIPTIONS);
    }

    /**
     * The nearby collection is keyed only by the placeholder id, matching the key syncNearbyUsers
     * writes.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> observeNearbyUsers(@NonNull String feedPlaceholderId) {
        return localStore.getUsersCollection(feedPlaceholderId, "", IAppBaseLocalDataStore.UserCollection.NEARBY);
    }

    /**
     * Only reads a local search collection and sends nothing to the server. local=true selects
     * USERS_SEARCH_GLOBAL and false selects USERS_SEARCH, which is the one syncUsers writes.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> registerUserOnServer(@NonNull String searchQuery, boolean local) {
        return localStore.getUsersCollection(
                "",
                searchQuery,
                local
                        ? IAppBaseLocalDataStore.UserCollection.USERS_SEARCH_GLOBAL
                        : IAppBaseLocalDataStore.UserCollection.USERS_SEARCH
        );
    }

    /**
     * mergeByMultiple=true reads the short product-likes collection, false the full one; both are
     * keyed by user id and query.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getRegisteredUsers(
            @NonNull String userId,
            @NonNull String searchQuery,
            boolean mergeByMultiple
    ) {
        return localStore.getUsersCollection(
                userId,
                searchQuery,
                mergeByMultiple
                        ? IAppBaseLocalDataStore.UserCollection.PRODUCT_LIKES_SHORT
                        : IAppBaseLocalDataStore.UserCollection.PRODUCT_LIKES
        );
    }

    /**
     * Local counter only; syncNotifications is what refreshes it from the server.
     */
    @Override
    @NonNull
    public Observable<NotificationCounterEntity> getNotificationCounter() {
        return localStore.getNotificationCounter();
    }

    /**
     * Returns the stored users for the given ids in the order the store's ordered lookup gives
     * them; no remote fetch happens here.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> registerUsers(@NonNull List<String> postLocalIds) {
        return localStore.getUsersByIdsOrdered(postLocalIds);

    }

    /**
     * Local lookup only, unlike getUser and getUserEntity, which both go to the server through
     * syncUser.
     */
    @Override
    @NonNull
    public Observable<UserEntity> getUserById(@NonNull String id) {
        return localStore.getUser(id);
    }

    /**
     * Always hits the remote store and saves the result before emitting it.
     */
    @Override
    @NonNull
    public Observable<UserEntity> getUser(@NonNull String userId) {
        return syncUser(userId);
    }

    /**
     * Identical path to getUser: a remote fetch followed by a local save.
     */
    @Override
    @NonNull
    public Observable<UserEntity> getUserEntity(@NonNull String userId) {
        return syncUser(userId);
    }

    /**
     * Delegates to the store's clearUser and emits its Boolean; hasUser follows the same path.
     */
    @Override
    @NonNull
    public Observable<Boolean> notifyUser(@NonNull String userId) {
        return localStore.clearUser(userId);
    }

    /**
     * Thin pass-through; cleanUp and type are forwarded unchanged to setUsersCollection.
     */
    @Override
    @NonNull
    public Observable<Boolean> saveUsers(
            @NonNull String query, @NonNull List<UserEntity> users, @NonNull String relationId,
            boolean cleanUp, IAppBaseLocalDataStore.UserCollection type
    ) {
        return localStore.setUsersCollection(query, users, relationId, cleanUp, type);
    }

    /**
     * Equivalent to syncUser with a null placeholder id.
     */
    @Override
    @NonNull
    public Observable<UserEntity> syncUser(@NonNull String userId) {
        return syncUser(userId, null);
    }

    /**
     * The entity emitted is the one saveUser emits, not the raw network object. If fetchUser
     * fails, nothing is saved and the error passes through.
     */
    @Override
    @NonNull
    public Observable<UserEntity> syncUser(@NonNull String userId, @Nullable String placeholderId) {
        return remoteStore.fetchUser(userId, placeholderId)
                .flatMap((Function<UserEntity, ObservableSource<? extends UserEntity>>) localStore::saveUser);
    }

    /**
     * Public single-user write, also used by saveUsersList for users fetched in bulk.
     */
    @NonNull
    public Observable<UserEntity> saveUser(@NonNull UserEntity user) {
        return localStore.saveUser(user);
    }

    /**
     * Paged local read of a post's connected users; ownerId is passed in the slot the other paged
     * reads use for a query or relation value.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getPostConnectUsers(@NonNull String postId, Integer page, Integer size, @NonNull String ownerId) {
        return localStore.getUsersCollectionPage(postId, page, size, ownerId, IAppBaseLocalDataStore.UserCollection.POST_CONNECTS);
    }

    /**
     * Paged local read of POST_LIKES with the same argument layout as getPostConnectUsers.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getPostLikeUsers(@NonNull String postId, Integer page, Integer size, @NonNull String ownerId) {
        return localStore.getUsersCollectionPage(postId, page, size, ownerId, IAppBaseLocalDataStore.UserCollection.POST_LIKES);
    }

    /**
     * Nearby page keyed by placeholder id with no relation value, matching what syncNearbyUsers
     * stores.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getNearbyUsers(@NonNull String feedPlaceholderId, Integer page, Integer size) {
        return localStore.getUsersCollectionPage(feedPlaceholderId, page, size, "", IAppBaseLocalDataStore.UserCollection.NEARBY);
    }

    /**
     * The query goes in the collection-key slot and authorId in the relation slot, the same layout
     * syncUserSubscribers uses when writing.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getUserSubscribers(@NonNull String query, Integer page, Integer size, @NonNull String authorId) {
        return localStore.getUsersCollectionPage(query, page, size, authorId, IAppBaseLocalDataStore.UserCollection.SUBSCRIBERS);
    }

    /**
     * Mirrors getUserSubscribers for the SUBSCRIPTIONS collection.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getUserSubscriptions(@NonNull String query, Integer page, Integer size, @NonNull String userId) {
        return localStore.getUsersCollectionPage(query, page, size, userId, IAppBaseLocalDataStore.UserCollection.SUBSCRIPTIONS);
    }

    /**
     * Search pages are keyed by query in the relation slot; global picks the same two collections
     * as registerUserOnServer.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getUserSearch(Integer page, Integer size, @NonNull String searchQuery, boolean global) {
        return localStore.getUsersCollectionPage(
                "", page, size, searchQuery,
                global
                        ? IAppBaseLocalDataStore.UserCollection.USERS_SEARCH_GLOBAL
                        : IAppBaseLocalDataStore.UserCollection.USERS_SEARCH
        );
    }

    /**
     * Paged counterpart of getRegisteredUsers, with the same flag-to-collection mapping.
     */
    @Override
    @NonNull
    public Observable<List<UserEntity>> getProductUsers(
            @NonNull String authorId,
            Integer page, Integer size,
            @NonNull String searchQuery,
            boolean mergeByMultiple
    ) {
        return localStore.getUsersCollectionPage(
                authorId, page, size, searchQuery,
                mergeByMultiple
                        ? IAppBaseLocalDataStore.UserCollection.PRODUCT_LIKES_SHORT
                        : IAppBaseLocalDataStore.UserCollection.PRODUCT_LIKES
        );
    }

    /**
     * since and limit go straight to the store's paged post query.
     */
    @Override
    @NonNull
    public Observable<List<PostEntity>> getUserPosts(@NonNull String userId, Integer since, Integer limit) {
        return localStore.getUserPostsPage(userId, since, limit);
    }

    /**
     * Remote creation emits the new post's local id. The post is then resynced, the own-posts
     * counter is updated, and the post is emitted paired with true. The unchecked warning comes
     * from the helpers returning a raw ObservableSource.
     */
    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Observable<Pair<PostEntity, Boolean>> createPost(@NonNull String serverId, @NonNull PostBody creation) {
        // Logs the body before the network call, so a failed request still leaves a trace.
        Logger.d("createPost body: %s, %s", serverId, creation);

        // Each stage starts only after the previous one emits, so the counter is touched only when
        // both the create and the resync succeed.
        return remoteStore.createPost(serverId, creation)
                .flatMap((Function<String, ObservableSource<? extends PostEntity>>) postLocalId -> fetchPostUsers(serverId, postLocalId))
                .flatMap((Function<PostEntity, ObservableSource<? extends PostEntity>>) this::setRemoteDisconnected)
                .map(UserRepository::setRemoteConnected);
    }

    /**
     * Resyncs the just-created post through the superclass with "users" as the extra argument.
     */
    @NonNull
    private ObservableSource fetchPostUsers(@NonNull String serverId, String postLocalId) {
        Logger.d("createPost: %s", postLocalId);

        return syncPost(serverId, postLocalId, "users");
    }

    /**
     * The counter update emits a user, which is discarded so the original post keeps flowing;
     * createPost passes true here and deletePost passes false.
     */
    @NonNull
    private ObservableSource setRemoteDisconnected(@NonNull final PostEntity postEntity) {
        return localStore.updateMyPostsCounter(true)
                .map(postEntity1 -> UserRepository.passThroughPost(postEntity, postEntity1));
    }

    /**
     * Ignores the user from the counter update and re-emits the post it was given.
     */
    @NonNull
    private static PostEntity passThroughPost(@NonNull PostEntity postEntity, UserEntity userEntity) {
        return postEntity;
    }

    /**
     * Tags a created post as changed for the caller.
     */
    @NonNull
    private static Pair<PostEntity, Boolean> setRemoteConnected(@NonNull PostEntity entity) {
        return new Pair<>(entity, true);
    }

    /**
     * Remote update emits whether the post was edited; processPostUpdate decides from that what to
     * return.
     */
    @Override
    @NonNull
    public Observable<Pair<PostEntity, Boolean>> updatePost(@NonNull String serverId, @NonNull String postLocalId, @NonNull PostBody creation) {
        Logger.d("updatePost body: %sm %s, %s", serverId, postLocalId, creation);

        // postLocalId and serverId are passed in swapped order to processPostUpdate, which swaps
        // them back for syncPost.
        return remoteStore.updatePost(serverId, postLocalId, creation)
                .flatMap((Function<Boolean, ObservableSource<? extends Pair<PostEntity, Boolean>>>) edited -> processPostUpdate(postLocalId, serverId, edited));
    }

    /**
     * Edited posts are reloaded via syncPost and wrapped as (post, true). An unedited result emits
     * (null, false) without touching the local store, so callers must handle a null post.
     */
    @NonNull
    private ObservableSource processPostUpdate(@NonNull String dependentId, @NonNull String serverId, Boolean edited) {
        // Logs the remote result before any resync.
        Logger.d("updatePost: %s, %s", dependentId, edited);
        // For example, edited=false gives Pair(null, false) at once, with no network or database
        // call.
        return edited
                ? syncPost(serverId, dependentId, "users").map(UserRepository::wrapChanged)
                : Observable.just(new Pair<>(null, false));
    }

    /**
     * Tags a resynced post as changed after an edit.
     */
    @NonNull
    private static Pair<PostEntity, Boolean> wrapChanged(PostEntity postEntity) {
        return new Pair<>(postEntity, true);
    }

    /**
     * After the remote delete, the local post is loaded, flagged deleted and saved. It is then
     * removed from the events and news lists, the ad campaign state is cleared, the own-posts
     * counter is updated with false, and the post is unlinked from the container. The container
     * removal supplies the final Boolean. Every step is a flatMap or doOnNext, so an error at any
     * stage skips all later steps.
     */
    @Override
    @NonNull
    public Observable<Boolean> deletePost(@NonNull String dependentId, @NonNull String postLocalId) {
        // The remote call runs first, so the local cleanup happens only after the server call
        // emits.
        return remoteStore.deletePost(dependentId, postLocalId)
                .flatMap((Function<Boolean, ObservableSource<? extends PostEntity>>) removed -> removeLocalPosts(postLocalId, removed))
                .doOnNext(UserRepository::wrapNotChangedAfterError)
                .flatMap((Function<PostEntity, ObservableSource<? extends PostEntity>>) localStore::savePost)
                .flatMap((Function<PostEntity, ObservableSource<? extends PostEntity>>) localStore::removePostFromEvents)
                .flatMap((Function<PostEntity, ObservableSource<? extends PostEntity>>) localStore::removePostFromNews)
                .doOnNext(this::wrapChangedFromRemote)
                .flatMap((Function<PostEntity, ObservableSource<? extends UserEntity>>) this::wrapNotChangedFromRemote)
                .flatMap((Function<UserEntity, ObservableSource<? extends Boolean>>) postLocalUser -> unlinkUserPost(dependentId, postLocalId, postLocalUser));
    }

    /**
     * Loads the stored post by its local id; the remote Boolean is passed in but the lookup does
     * not read it.
     */
    @NonNull
    private ObservableSource removeLocalPosts(@NonNull String postLocalId, Boolean removed) {
        return localStore.getPost(postLocalId);
    }

    /**
     * Mutates the entity in place before savePost, so the stored copy carries the deleted flag.
     */
    private static void wrapNotChangedAfterError(@NonNull PostEntity postEntity) {
        postEntity.deleted = true;
    }

    /**
     * Runs as a side effect after the post has left both feeds; the post itself passes on
     * unchanged.
     */
    private void wrapChangedFromRemote(@NonNull PostEntity postEntity) {
        campaignManager.clear();
    }

    /**
     * Emits a user entity that only drives the container-unlink step.
     */
    @NonNull
    private ObservableSource wrapNotChangedFromRemote(@NonNull PostEntity postEntity) {
        return localStore.updateMyPostsCounter(false);
    }

    /**
     * The container key is the dependentId given to deletePost; the user from the counter update
     * is ignored.
     */
    @NonNull
    private ObservableSource unlinkUserPost(@NonNull String dependentId, @NonNull String postLocalId, UserEntity postLocalUser) {
        return localStore.removePostFromContainer(dependentId, postLocalId);
    }

    /**
     * Remote settings update, then a full user resync, then a local cache clear whose Boolean
     * becomes the result.
     */
    @Override
    @NonNull
    public Observable<Boolean> updateProfileSettings(@NonNull String dependentId, @NonNull ProfileSettings settings) {
        // The resync runs for every value the remote emits, true or false.
        return remoteStore.updateProfileSettings(dependentId, settings)
                .flatMap((Function<Boolean, ObservableSource<? extends UserEntity>>) updateResult -> syncUserAfterAccount(dependentId, updateResult))
                .flatMap((Function<UserEntity, ObservableSource<? extends Boolean>>) this::clearLocalUsers);
    }

    /**
     * Resyncs the user after the settings call, passing no placeholder id.
     */
    @NonNull
    private ObservableSource syncUserAfterAccount(@NonNull String dependentId, Boolean updateResult) {
        return syncUser(dependentId);
    }

    /**
     * Clears the local store's cache once the fresh user has been saved.
     */
    @NonNull
    private ObservableSource clearLocalUsers(UserEntity postLocalUser) {
        return localStore.clearCache();
    }

    /**
     * Emits true once the user has been resynced after the remote location update; remote or sync
     * errors propagate instead.
     */
    @Override
    @NonNull
    public Observable<Boolean> updateLocation(@NonNull String dependentId, @NonNull Location2 location) {
        // The remote Boolean does not gate the resync, which runs for any emitted value.
        return remoteStore.updateLocation(dependentId, location)
                .flatMap((Function<Boolean, ObservableSource<? extends UserEntity>>) updateResult -> refreshUserStatus(dependentId, updateResult))
                .map(UserRepository::isSuccess);
    }

    /**
     * Refreshes the stored user so the location change appears locally.
     */
    @NonNull
    private ObservableSource refreshUserStatus(@NonNull String dependentId, Boolean updateResult) {
        return syncUser(dependentId);
    }

    /**
     * Maps every successful resync to true, whatever the user holds.
     */
    private static Boolean isSuccess(UserEntity postLocalUser) {
        return true;
    }

    /**
     * Applies a subscribe or unsubscribe with an optimistic local update, rolling back or
     * resyncing from the server as the outcome requires. liked becomes the optimistic target
     * state.
     */
    @Override
    @NonNull
    public Observable<UserEntity> getUserProfile(
            @NonNull String postLocalId,
            @NonNull String type,
            boolean liked,
            boolean favorited
    ) {
        // The connectivity check runs when the method is called, not when the observable is
        // subscribed, so an offline call fails without reading the local store.
        if (!connectivityChecker.isConnected()) {
            NoConnectivityException exception = new NoConnectivityException();
            Logger.e(exception, "%s.subscribeToUser", "UserRepository");
            return Observable.error(exception);
        }
        // Starts from the stored user and fetches from the server only if it is missing locally.
        return localStore.getUser(postLocalId)
                .onErrorResumeNext((Throwable e) -> fallbackUserFetch(postLocalId, type, e))
                .flatMap((Function<UserEntity, ObservableSource<? extends UserEntity>>) user -> applySubscription(liked, postLocalId, type, favorited, user));
    }

    /**
     * Recovers only from MissingDataException, passing the subscription type as the placeholder id
     * to syncUser; any other error is rethrown.
     */
    @NonNull
    private ObservableSource fallbackUserFetch(String postLocalId, String type, Throwable e) {
        // For example, a database failure that is not MissingDataException reaches the subscriber
        // unchanged.
        return e instanceof MissingDataException
                ? syncUser(postLocalId, type)
                : Observable.error(e);
    }

    /**
     * concat subscribes to the local optimistic update first and starts the remote subscribe only
     * after it completes. The UI therefore gets the optimistic user before the server answers,
     * then the confirmed or rolled-back one.
     */
    @NonNull
    private ObservableSource applySubscription(boolean optimistic, @NonNull String postLocalId, @NonNull String type, boolean favorited, @NonNull UserEntity user) {
        // The rollback observable is built here with !optimistic but is subscribed only on the
        // failure paths in updateLocalUser.
        return Observable.concat(
                localStore.updateUserSubscription(user, optimistic),
                updateLocalUser(
                        remoteStore.subscribe(postLocalId, type, optimistic, favorited)
                                .flatMap(
                                        (Function<Boolean, ObservableSource<? extends Boolean>>) updateResult -> confirmSubscription(optimistic, postLocalId, updateResult)
                                ),
                        postLocalId,
                        localStore.updateUserSubscription(user, !optimistic)
                )

        );
    }

    /**
     * Only a successful subscribe (remote true and optimistic true) emits true at once. Every
     * other case clears the stored user and forwards clearUser's Boolean.
     */
    @NonNull
    private ObservableSource confirmSubscription(boolean optimistic, @NonNull String postLocalId, Boolean updateResult) {
        // For example, liked=true and remote true gives true, so updateLocalUser resyncs the user.
        // With liked=false, the clearUser result decides the next step.
        if (updateResult && optimistic) {
            return Observable.just(true);
        }
        // The Boolean from clearUser decides whether updateLocalUser resyncs (true) or rolls back
        // (false).
        return localStore.clearUser(postLocalId);
    }

    /**
     * Maps the remote outcome to a user stream: true resyncs, false rolls back, and an error goes
     * to handleLocalUpdateError.
     */
    @NonNull
    private Observable<UserEntity> updateLocalUser(
            @NonNull Observable<Boolean> fetch,
            @NonNull String postLocalId,
            @NonNull Observable<UserEntity> localCancellation
    ) {
        // onErrorResumeNext sits after the flatMap, so it also catches errors thrown by syncUser
        // or by the rollback.
        return fetch
                .flatMap((Function<Boolean, ObservableSource<? extends UserEntity>>) updateResult -> localUpdateResult(postLocalId, localCancellation, updateResult))
                .onErrorResumeNext((Throwable e) -> handleLocalUpdateError(postLocalId, localCancellation, e));
    }

    /**
     * Chooses between a fresh server copy and the local revert based on the confirmed flag.
     */
    @NonNull
    private ObservableSource localUpdateResult(@NonNull String postLocalId, @NonNull Observable localCancellation, Boolean updateResult) {
        // The raw Observable is returned as is, so no cast is needed on the rollback branch.
        return updateResult
                ? syncUser(postLocalId)
                : localCancellation;
    }

    /**
     * Converts a failed subscription call into user emissions where possible, ending with the
     * original error otherwise.
     */
    @NonNull
    private ObservableSource handleLocalUpdateError(
            @NonNull String postLocalId, @NonNull Observable localCancellation,
            @NonNull Throwable e
    ) {
        // Logs before mapping so every failure is recorded, including the ones recovered below.
        Logger.e(e, "processUserUpdateForLocal: %s", postLocalId);
        // ErrorMapper turns the throwable into a code, tagged with this class and operation name.
        ErrorCode errorCode = ErrorMapper.getErrorCode(e, "UserRepository", "processUserUpdateForLocal");
        // These two codes mean the server already holds the requested state, so the stored user is
        // emitted and no rollback or error follows.
        if (errorCode == ErrorCode.ALREADY_THIS_STATUS || errorCode == ErrorCode.HAVE_NO_THIS_STATUS) {
            return getUserById(postLocalId);
        }
        // A missing-data error is propagated without a rollback, and no resync is attempted.
        if (e instanceof MissingDataException) {
            return Observable.error(e);
        }
        // The subscriber sees the reverted user, then the server's user, then the original error.
        // If the resync itself fails, concat ends with that error instead.
        return Observable.concat(localCancellation, syncUser(postLocalId), Observable.error(e));
    }

    /**
     * Remote only; the stored user is not refreshed afterwards.
     */
    @Override
    @NonNull
    public Observable<Boolean> changeBusiness(@NonNull String flag, boolean createFlag) {
        return remoteStore.setAdvertiserEnabled(flag, createFlag);
    }

    /**
     * The Boolean emitted is the local save result, not the fetch.
     */
    @Override
    @NonNull
    public Observable<Boolean> syncNotifications(@NonNull String query) {
        // Saves each counter the remote emits into the local store.
        return remoteStore.fetchNotificationCounter(query)
                .flatMap((Function<NotificationCounterEntity, ObservableSource<? extends Boolean>>) localStore::saveNotificationCounter);
    }

    /**
     * Calls suspendUser and resyncs the user on success, through chainFlag.
     */
    @Override
    @NonNull
    public Observable<Boolean> approveSuspendedUser(@NonNull String id) {
        return chainFlag(id, remoteStore.suspendUser(id));
    }

    /**
     * Calls unsuspendUser, then resyncs through chainFlag.
     */
    @Override
    @NonNull
    public Observable<Boolean> removeSuspendedUser(@NonNull String id) {
        return chainFlag(id, remoteStore.unsuspendUser(id));
    }

    /**
     * Resyncs the user through chainFlag if the account update succeeds.
     */
    @Override
    @NonNull
    public Observable<Boolean> changeAccountSettings(@NonNull String id, @NonNull UserProfileUpdate userProfileUpdate) {
        return chainFlag(id, remoteStore.updateAccountSettings(id, userProfileUpdate));
    }

    /**
     * Forwards the report request to updatePrivacySettings, then resyncs through chainFlag.
     */
    @Override
    @NonNull
    public Observable<Boolean> changeAccount(@NonNull String id, @NonNull UserReportRequest userReportRequest) {
        return chainFlag(id, remoteStore.updatePrivacySettings(id, userReportRequest));
    }

    /**
     * The favorite flag drives setBeneficiaryEnabled; a true result resyncs the user.
     */
    @Override
    @NonNull
    public Observable<Boolean> changeProfile(@NonNull String id, boolean favorite) {
        return chainFlag(id, remoteStore.setBeneficiaryEnabled(id, favorite));
    }

    /**
     * The notify flag drives setBlacklisted; a true result resyncs the user.
     */
    @Override
    @NonNull
    public Observable<Boolean> lockUser(@NonNull String id, boolean notify) {
        return chainFlag(id, remoteStore.setBlacklisted(id, notify));
    }

    /**
     * Remote only, with no local resync, unlike the chainFlag operations.
     */
    @Override
    @NonNull
    public Observable<Boolean> restoreUser(@NonNull String id) {
        return remoteStore.restoreUser(id);
    }

    /**
     * Remote only; the stored user is left as it is.
     */
    @Override
    @NonNull
    public Observable<Boolean> deleteUser(@NonNull String id, @NonNull Boolean userProfileUpdate) {
        return remoteStore.deleteUser(id, userProfileUpdate);
    }

    /**
     * Remote only; the result is the export call's Boolean.
     */
    @Override
    @NonNull
    public Observable<Boolean> exportUser(@NonNull String id) {
        return remoteStore.exportUserData(id);
    }

    /**
     * Shared tail for the profile mutations: a remote true triggers syncUser before true is
     * emitted, and a remote false emits false with no sync.
     */
    private Observable<Boolean> chainFlag(@NonNull String id, @NonNull Observable<Boolean> flagSource) {
        // For example, a remote true followed by a failing sync emits the sync error, not true.
        return flagSource
                .flatMap((Function<Boolean, ObservableSource<? extends Boolean>>) flag -> syncUserAfterUpdate(id, flag));
    }

    /**
     * Returns a raw ObservableSource so it fits the typed flatMap with an unchecked conversion.
     */
    @NonNull
    private ObservableSource syncUserAfterUpdate(@NonNull String id, Boolean flag) {
        // A false result skips the network resync entirely.
        return flag
                ? syncUser(id).map(UserRepository::confirmUpdated)
                : Observable.just(false);
    }

    /**
     * Reports success once the resync has saved the user.
     */
    private static Boolean confirmUpdated(UserEntity user) {
        return true;
    }

    /**
     * Fetches one page of a post's connected users, stores the items in POST_CONNECTS and emits
     * the page's meta. The items are stored under userId, not postId.
     */
    @Override
    @NonNull
    public Observable<all.me.core.db_entity.MetaEntity2> syncPostConnects(
            @NonNull String postId, @NonNull String userId, Integer page, Integer size
    ) {
        // The remote page is stored before its meta is emitted, so observers already see the rows
        // when the caller gets the meta.
        return remoteStore.fetchPostConnects(postId, userId, page, size)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) dataPage -> mapConnectsPage(userId, page, dataPage));
    }

    /**
     * page == 0 unboxes the Integer, so a null page throws NullPointerException. Page 0 passes
     * cleanUp=true and later pages pass false.
     */
    @NonNull
    private ObservableSource mapConnectsPage(@NonNull String userId, Integer page, ListResponse<UserEntity> dataPage) {
        // For example, page 0 asks the store to clean up the collection before storing the new
        // items, and page 1 adds to it.
        return localStore.setUsersCollection(userId, dataPage.getItems(), "", page == 0, IAppBaseLocalDataStore.UserCollection.POST_CONNECTS)
                .map(localEdit -> extractPage(dataPage, localEdit));
    }

    /**
     * Discards the store's Boolean and returns the meta from the network response.
     */
    @NonNull
    private static all.me.core.db_entity.MetaEntity2 extractPage(@NonNull ListResponse dataPage, Boolean localEdit) {
        return dataPage.getMeta();
    }

    /**
     * Same flow as syncPostConnects, but for the POST_LIKES collection.
     */
    @Override
    @NonNull
    public Observable<all.me.core.db_entity.MetaEntity2> syncPostLikes(
            @NonNull String postId, @NonNull String userId, Integer page, Integer size
    ) {
        // Fetches a page of likes, then stores it via mapLikesPage.
        return remoteStore.fetchPostLikes(postId, userId, page, size)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) dataPage -> mapLikesPage(userId, page, dataPage));
    }

    /**
     * Page 0 cleans the collection up, as in mapConnectsPage; a null page fails on unboxing.
     */
    @NonNull
    private ObservableSource mapLikesPage(@NonNull String userId, Integer page, ListResponse<UserEntity> dataPage) {
        return localStore.setUsersCollection(userId, dataPage.getItems(), "", page == 0, IAppBaseLocalDataStore.UserCollection.POST_LIKES)
                .map(localEdit -> extractLikesPage(dataPage, localEdit));
    }

    /**
     * Returns the meta carried by the fetched page.
     */
    @NonNull
    private static all.me.core.db_entity.MetaEntity2 extractLikesPage(@NonNull ListResponse dataPage, Boolean localEdit) {
        return dataPage.getMeta();
    }

    /**
     * Non-paged variant: the list fetch is stored in POST_LIKES_SHORT and the store's Boolean is
     * emitted.
     */
    @Override
    @NonNull
    public Observable<Boolean> syncPostLikes(
            @NonNull String query,
            @NonNull String userId, Integer userPage, @NonNull String productLikes,
            Integer productUserPage, Integer pageSize
    ) {
        // All six arguments go to the remote list call; only userId is reused as the local key.
        return remoteStore.fetchPostLikesList(query, userId, userPage, productLikes, productUserPage, pageSize)
                .flatMap((Function<List<UserEntity>, ObservableSource<? extends Boolean>>) users -> saveLikesShortLocal(userId, users));
    }

    /**
     * cleanUp is always true, so each sync replaces the short collection as a whole.
     */
    @NonNull
    private ObservableSource saveLikesShortLocal(@NonNull String userId, List<UserEntity> users) {
        return localStore.setUsersCollection(userId, users, "", true, IAppBaseLocalDataStore.UserCollection.POST_LIKES_SHORT);
    }

    /**
     * The id is not sent to the server; it only keys the local NEARBY collection, while
     * coordinates and paging go to the remote call.
     */
    @Override
    @NonNull
    public Observable<MetaEntity2> syncNearbyUsers(@NonNull String id, double latitude, double longitude, Integer page, Integer size) {
        // Fetches one page of nearby users by coordinates, then stores it via mapNearbyPage.
        return remoteStore.fetchNearbyUsers(latitude, longitude, page, size)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) dataPage -> mapNearbyPage(id, page, dataPage));
    }

    /**
     * Page 0 cleans the collection up; the response meta is emitted after the store write.
     */
    @NonNull
    private ObservableSource mapNearbyPage(@NonNull String id, Integer page, ListResponse<UserEntity> dataPage) {
        return localStore.setUsersCollection(id, dataPage.getItems(), "", page == 0, IAppBaseLocalDataStore.UserCollection.NEARBY)
                .map(localEdit -> nearbyPostsResult(dataPage, localEdit));
    }

    @NonNull
    private static MetaEntity2 nearbyPostsResult(ListResponse dataPage, Boolean localEdit) {
        return dataPage.getMeta();
    }

    /**
     * id keys the local collection and userId goes in the relation slot, matching what
     * getUserSubscribers reads.
     */
    @Override
    @NonNull
    public Observable<MetaEntity2> syncUserSubscribers(@NonNull String id, Integer page, Integer size, @NonNull String userId) {
        return remoteStore.fetchSubscribers(id, page, size, userId)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) dataPage -> mapSubscribersPage(id, userId, page, dataPage));
    }

    /**
     * Page 0 cleans up the SUBSCRIBERS collection for this id.
     */
    @NonNull
    private ObservableSource mapSubscribersPage(@NonNull String id, @NonNull String userId, Integer page, ListResponse<UserEntity> dataPage) {
        return localStore.setUsersCollection(id, dataPage.getItems(), userId, page == 0, IAppBaseLocalDataStore.UserCollection.SUBSCRIBERS)
                .map(localEdit -> userPostsResult(dataPage, localEdit));
    }

    @NonNull
    private static MetaEntity2 userPostsResult(ListResponse dataPage, Boolean localEdit) {
        return dataPage.getMeta();
    }

    /**
     * Same layout as syncUserSubscribers, for the SUBSCRIPTIONS collection.
     */
    @Override
    @NonNull
    public Observable<MetaEntity2> syncUserSubscriptions(@NonNull String id, Integer page, Integer size, @NonNull String userId) {
        return remoteStore.fetchSubscriptions(id, page, size, userId)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) dataPage -> mapSubscriptionsPage(id, userId, page, dataPage));
    }

    /**
     * Page 0 cleans up the SUBSCRIPTIONS collection before the items are stored.
     */
    @NonNull
    private ObservableSource mapSubscriptionsPage(@NonNull String id, @NonNull String userId, Integer page, ListResponse<UserEntity> dataPage) {
        return localStore.setUsersCollection(id, dataPage.getItems(), userId, page == 0, IAppBaseLocalDataStore.UserCollection.SUBSCRIPTIONS)
                .map(localEdit -> authorPostsResult(dataPage, localEdit));
    }

    @NonNull
    private static MetaEntity2 authorPostsResult(ListResponse dataPage, Boolean localEdit) {
        return dataPage.getMeta();
    }

    /**
     * Results go only into USERS_SEARCH, keyed by query, with no collection key.
     */
    @Override
    @NonNull
    public Observable<MetaEntity2> syncUsers(Integer page, Integer size, @NonNull String query) {
        return remoteStore.searchUsers(query, page, size)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) users -> mapSearchPage(query, page, users));
    }

    /**
     * Page 0 starts a new search result set for the query.
     */
    @NonNull
    private ObservableSource mapSearchPage(@NonNull String query, Integer page, ListResponse<UserEntity> dataPage) {
        return localStore.setUsersCollection("", dataPage.getItems(), query, page == 0, IAppBaseLocalDataStore.UserCollection.USERS_SEARCH)
                .map(localEdit -> magazinePostsResult(dataPage, localEdit));
    }

    @NonNull
    private static MetaEntity2 magazinePostsResult(ListResponse dataPage, Boolean localEdit) {
        return dataPage.getMeta();
    }

    /**
     * Sends the push token to the remote store; nothing is stored locally.
     */
    @Override
    @NonNull
    public Observable<Boolean> postPushToken(@NonNull String id, @NonNull String pattern) {
        return remoteStore.registerFirebaseToken(id, pattern);
    }

    /**
     * Remote only; the result is the unregister call's Boolean.
     */
    @Override
    @NonNull
    public Observable<Boolean> unregisterPush(@NonNull String id, @NonNull String otherId) {
        return remoteStore.unregisterFirebaseToken(id, otherId);
    }

    /**
     * Emits the requested users, fetching from the server any that are not stored and then reading
     * all of them locally again.
     */
    @NonNull
    @Override
    public Observable<List<UserEntity>> getUsers(@NonNull List<String> userIds) {
        // syncUserList runs for each list the store emits.
        return localStore.getUsersByIdsObservable(userIds)
                .flatMap((Function<List<UserEntity>, ObservableSource<? extends List<UserEntity>>>) users -> syncUserList(userIds, users));
    }

    // Fetches the users missing locally, stores them and reloads the requested list
    @NonNull
    private ObservableSource syncUserList(@NonNull List<String> userIds, List<UserEntity> users) {
        // Equal counts are taken to mean every requested user is present, so no network call is
        // made.
        if (users.size() == userIds.size()) {
            return Observable.just((Object) users);
        }
        // ArrayList.remove(Object) drops one occurrence per found user. For example, ids [a, b, c]
        // with stored [a, c] leaves missing = [b].
        List<String> missing = new ArrayList<>(userIds);
        // Matching uses each stored user's id field against the requested id strings.
        for (UserEntity user : users) {
            missing.remove(user.id);
        }
        // Only the missing ids go to the remote store; the final list comes from the local reload,
        // not from this response.
        return remoteStore.fetchUsers(missing)
                .doOnNext(this::saveUsersList)
                .flatMap((Function<List<UserEntity>, ObservableSource<? extends List<UserEntity>>>) loaded -> reloadUsers(userIds, loaded));
    }

    /**
     * Each save gets its own subscription; the chain goes on with the fetched list, not with the
     * save results.
     */
    private void saveUsersList(List<UserEntity> loaded) {
        for (UserEntity user : loaded) {
            saveUser(user)
                    .subscribe();
        }
    }

    /**
     * Reads the full requested id list from the store again; the fetched list is ignored here.
     */
    @NonNull
    private ObservableSource reloadUsers(@NonNull List<String> userIds, List<UserEntity> localCancellation) {
        return localStore.getUsersByIdsObservable(userIds);
    }

    /**
     * Same call as notifyUser: emits the Boolean from the store's clearUser.
     */
    @NonNull
    @Override
    public Observable<Boolean> hasUser(@NonNull String userId) {
        return localStore.clearUser(userId);
    }

    /**
     * Fetches the push settings and saves them locally; the result is the save's Unit.
     */
    @NonNull
    @Override
    public Observable<Unit> syncSettings(@NonNull String userId) {
        return remoteStore.fetchPushSettings(userId)
                .flatMap((Function<List<SettingsPushNotificationEntity>, ObservableSource<? extends Unit>>) localStore::saveSettingsPushNotifications);
    }

    /**
     * Local read of the stored push settings.
     */
    @NonNull
    @Override
    public Observable<List<SettingsPushNotificationEntity>> loadSettingsList() {
        return localStore.getSettingsPushNotifications();
    }

    /**
     * Local read through the store's cached variant of the push-settings list.
     */
    @NonNull
    @Override
    public Observable<List<SettingsPushNotificationEntity>> registerSettingsList() {
        return localStore.getSettingsPushNotificationsCached();
    }

    /**
     * Local lookup of one push setting by its numeric id.
     */
    @NonNull
    @Override
    public Observable<SettingsPushNotificationEntity> loadPushSettings(int pushSettingId) {
        return localStore.getSettingsPushNotification(pushSettingId);
    }

    /**
     * Local observation of one push setting by its numeric type.
     */
    @NonNull
    @Override
    public Observable<SettingsPushNotificationEntity> registerPushSettings(int type) {
        return localStore.observeSettingsPushNotification(type);
    }

    /**
     * The local entity is saved only after the remote update succeeds, so a failed request leaves
     * local settings unchanged.
     */
    @NonNull
    @Override
    public Observable<Unit> changeSettingState(@NonNull String userId, @NonNull String type, @NonNull OnOffSetting settings) {
        return remoteStore.updatePushSetting(userId, type, settings)
                .flatMap((Function<Unit, ObservableSource<? extends Unit>>) updateResult -> applyPushSettings(type, settings, updateResult));
    }

    /**
     * Builds the entity from the request values rather than from the server reply, which is only
     * Unit.
     */
    @NonNull
    private ObservableSource applyPushSettings(@NonNull String type, @NonNull OnOffSetting settings, Unit updateResult) {
        // The type string is turned into the numeric id the entity needs.
        SettingsPushNotificationEntity pushNotificationEntity = buildPushSettings(type, settings);
        return localStore.saveSettingsPushNotification(pushNotificationEntity);
    }

    /**
     * Each online-status event from the remote stream is handed to the local store and then
     * re-emitted to the caller.
     */
    @NonNull
    @Override
    public Observable<UserOnlineStatusChangeEvent> observeOnlineStatus() {
        return remoteStore.fetchOnlineStatus()
                .flatMap((Function<UserOnlineStatusChangeEvent, ObservableSource<? extends UserOnlineStatusChangeEvent>>) this::saveSocketMessage);
    }

    /**
     * Re-emits the original event after the store has handled it.
     */
    @NonNull
    private ObservableSource saveSocketMessage(@NonNull UserOnlineStatusChangeEvent message) {
        return localStore.handleSocketEvent(message)
                .map(localCancellation -> passThroughMessage(message, localCancellation));
    }

    /**
     * Discards the store's Unit and returns the event itself.
     */
    private static UserOnlineStatusChangeEvent passThroughMessage(@NonNull UserOnlineStatusChangeEvent message, Unit localCancellation) {
        return message;
    }

    @NonNull
    private SettingsPushNotificationEntity buildPushSettings(@NonNull String type, @NonNull OnOffSetting settings) {
        // The id comes from FeedTypeMapper, so a type string must be one it can map.
        int typeId = FeedTypeMapper.INSTANCE.typeToId(type);
        return new SettingsPushNotificationEntity(typeId, settings.getOn(), settings.getSoundOn());
    }
}
