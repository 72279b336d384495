/*
 * Combines the magazine remote store with the magazine and user local stores, so that reads come
 * from local data and sync methods fill it. Each sync method fetches a page from the remote store,
 * writes its items into a local collection chosen by owner id, query and collection kind, and
 * emits the page meta. The matching get and register methods read or observe that same collection,
 * so both sides must agree on owner, query and kind. Mutations call the remote store first and
 * then refresh local copies, mostly by refetching through getMagazineById. Subscribing changes the
 * local status before the server answers and may revert it when the server refuses or fails.
 */
package all.me.app.data.repository.magazine;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.repository.magazine.IMagazineLocalDataStore.MagazinesCollection;
import all.me.app.data.repository.posts.PostsRepositoryImpl;
import all.me.app.data.repository.user.IUserLocalDataStore;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.extensions.MagazineSubStatusExt;
import all.me.app.net.error.ErrorCode;
import all.me.app.net.error.ErrorMapper;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.paging.ListResponse;
import all.me.core.data.repository.MissingDataException;
import all.me.core.db_entity.MetaEntity2;

import androidx.core.util.Pair;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class MagazineRepository extends PostsRepositoryImpl implements IMagazineRepository{
    /**
     * Used only for user collections: post connects, post likes, contacts and members. Magazine
     * data goes through the other two stores.
     */
    private final IUserLocalDataStore userLocalStore;
    /**
     * The same object handed to the superclass, kept here under its magazine type to reach
     * magazine-only operations; the remote store below is kept the same way.
     */
    private final IMagazineLocalDataStore magazineLocalStore;
    private final IMagazineRemoteDataStore magazineRemoteStore;

    public MagazineRepository(IMagazineLocalDataStore iMagazineLocalDataStore, IMagazineRemoteDataStore iMagazineRemoteDataStore, IUserLocalDataStore iUserLocalDataStore) {
        super(iMagazineLocalDataStore, iMagazineRemoteDataStore);
        this.magazineLocalStore = iMagazineLocalDataStore;
        this.magazineRemoteStore = iMagazineRemoteDataStore;
        this.userLocalStore = iUserLocalDataStore;
    }

    @Override
    public Observable<List<MagazineEntity>> getHotMagazinesObserver(String str) {
        // Reads the local random list for user str. getHotMagazines and syncHotMagazines work with
        // the paged random list instead.
        return this.magazineLocalStore.getRandomMagazinesByUser(str);
    }

    @Override
    public Observable<List<MagazineEntity>> getAllMagazines(Integer on, Integer ow, String str, boolean z) {
        IMagazineLocalDataStore iMagazineLocalDataStore = this.magazineLocalStore;
        MagazinesCollection magazinesCollection;
        // z picks the global search collection instead of SEARCH, the same choice
        // registerObserver(String, boolean) makes, and the owner is always "". syncMagazines in
        // this class writes only SEARCH.
        if (z) {
            magazinesCollection = MagazinesCollection.MAGAZINES_SEARCH_GLOBAL;
        } else
            magazinesCollection = MagazinesCollection.SEARCH;
        return iMagazineLocalDataStore.getMagazineCollection("",on,ow,str,magazinesCollection);
    }

    @Override
    public Observable<List<MagazineEntity>> getUserMagazines(String str, Integer on, Integer ow, String str2) {
        // Reads the USER collection that syncUserMagazines fills under the same id and query.
        return this.magazineLocalStore.getMagazineCollection(str,on,ow, str2, MagazinesCollection.USER);
    }

    @Override
    public Observable<List<MagazineEntity>> getUserMagazines(String str,Integer on, Integer ow) {
        // Admin variant with an empty query, filled by syncUserMagazinesPage and observed by
        // registerUserMagazinesObserver.
        return this.magazineLocalStore.getMagazineCollection(str,on,ow, "",MagazinesCollection.USER_ADMIN);
    }

    @Override
    public Observable<List<MagazineEntity>> getNearbyMagazines(String userId,Integer on, Integer ow) {
        // Filled by syncNearbyMagazines when its str equals this userId.
        return this.magazineLocalStore.getMagazineCollection(userId,on,ow, "", MagazinesCollection.NEARBY);
    }


    @Override
    public Observable<MagazineEntity> getMagazineCached(String str) {
        // Local lookup only; handleSubStatusError uses it to emit the stored magazine without a
        // network call.
        return this.magazineLocalStore.getMagazineById(str);
    }

    @Override
    public Observable<MagazineEntity> getMagazineRemote(String id) {
        // Reads the local store through getMagazine; no remote call is made here.
        return this.magazineLocalStore.getMagazine(id);
    }

    public Observable<MagazineEntity> getMagazineById(String magazineId) {
        // A null key makes the fetched magazine pass through saveMagazine like any other, so this
        // is also how local copies get refreshed.
        return syncMagazine(magazineId, (String) null);
    }

    @Override
    public Observable<MagazineEntity> syncMagazine(String str, String str2) {
        // The Single becomes an Observable so that callers receive whatever saveMagazine emits. A
        // failed or empty remote lookup fails the whole stream, and nothing is saved.
        return this.magazineRemoteStore.getMagazineByKey(str, str2).toObservable()
                .flatMap((Function<MagazineEntity, ObservableSource<? extends MagazineEntity>>) this.magazineLocalStore::saveMagazine);
    }

    @Override
    public Observable<MagazineEntity> createMagazine(GroupInfo body) {
        // The created entity is used only for its id. getMagazineById fetches and saves the full
        // magazine, then prepareMagazineEntity runs on that fetched copy. toMagazine drops
        // prepareMagazineEntity's Boolean, so the fetched entity is what gets emitted.
        return this.magazineRemoteStore.createMagazine(body)
                .flatMap((Function<MagazineEntity, ObservableSource<? extends MagazineEntity>>) magazineEntity -> fetchMagazineForEntity(magazineEntity))
                .flatMap((Function<MagazineEntity, ObservableSource<? extends MagazineEntity>>) magazineEntity -> prepareAndMerge(magazineEntity));
    }

    private Observable<MagazineEntity> fetchMagazineForEntity(MagazineEntity magazineEntity) {
        return getMagazineById(magazineEntity.id);
    }

    private ObservableSource<MagazineEntity> prepareAndMerge(MagazineEntity magazineEntity) {
        return magazineLocalStore.prepareMagazineEntity(magazineEntity)
                .map(saved -> MagazineRepository.toMagazine(magazineEntity, (Boolean) saved));
    }

    @Override
    public Observable<Boolean> notifyMagazine(String str) {
        // Only the local copy of str is removed; no server call is made.
        return this.magazineLocalStore.removeMagazine(str);
    }

    @Override
    public Observable<MetaEntity2> syncMagazines(int on, Integer ow, String str) {
        // Items are stored with owner "" under query str. The fourth flag is true only when on is
        // 0: for example, on 0 gives true and on 20 gives false. Every other paged sync below uses
        // the same rule, except syncPostsMagazine, whose save always passes true.
        return this.magazineRemoteStore.getMagazinesPage(on,ow,str,null,null).flatMap((Function<ListResponse<MagazineEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> saveSearchPage(str, on, listResponse));
    }

    private ObservableSource<MetaEntity2> saveSearchPage(String query, int on, ListResponse<MagazineEntity> listResponse) {
        return magazineLocalStore.saveMagazinesCollection("", listResponse.getItems(),query, on == 0, MagazinesCollection.SEARCH)
                .map(saved -> MagazineRepository.toMeta(listResponse, (Boolean) saved));
    }

    @Override
    public Observable<MetaEntity2> syncNearbyMagazines(double d, double d2, String str, Integer num, Integer num2) {
        // d, d2, num and num2 go to the remote call; str only names the local owner. The save
        // compares num with 0 by unboxing it, so a null num raises a NullPointerException inside
        // the stream.
        return this.magazineRemoteStore.getMagazinesNearby(d, d2, num, num2).flatMap((Function<ListResponse<MagazineEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> saveNearbyPage(str, num, listResponse) );
    }

    private ObservableSource<MetaEntity2> saveNearbyPage(String ownerId, Integer num, ListResponse<MagazineEntity> listResponse) {
        return magazineLocalStore.saveMagazinesCollection(ownerId, listResponse.getItems(), "", num == 0, MagazinesCollection.NEARBY)
                .map(at -> MagazineRepository.toMeta(listResponse, (Boolean) at));
    }

    @Override
    public Observable<MetaEntity2> syncUserMagazines(String id, int on, Integer ow, String str) {
        // The remote call gets id, on, ow and str plus three nulls. The page is stored in USER
        // under owner id and query str.
        return this.magazineRemoteStore.getUserMagazines(id,on,ow,str,null,null,null).flatMap((Function<ListResponse<MagazineEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> saveUserMagazinesPage(id, str, on, listResponse));
    }

    private ObservableSource<MetaEntity2> saveUserMagazinesPage(String id, String query, int on, ListResponse<MagazineEntity> listResponse) {
        return magazineLocalStore.saveMagazinesCollection(id,listResponse.getItems(), query, on == 0, MagazinesCollection.USER)
                .map(at -> MagazineRepository.toMeta(listResponse, (Boolean) at));
    }

    @Override
    public Observable<MetaEntity2> syncUserMagazinesPage(String str, int on, Integer ow) {
        // Administered magazines are stored in USER_ADMIN under str with an empty query.
        return this.magazineRemoteStore.getAdministeredMagazines(str,on,ow)
                .flatMap((Function<ListResponse<MagazineEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> saveAdminMagazinesPage(str, on, (ListResponse<MagazineEntity>) listResponse));
    }

    private ObservableSource<MetaEntity2> saveAdminMagazinesPage(String str, int on, ListResponse<MagazineEntity> listResponse) {
        return magazineLocalStore.saveMagazinesCollection(str, listResponse.getItems(), "",on == 0, MagazinesCollection.USER_ADMIN)
                .map(at -> MagazineRepository.toMeta(listResponse, (Boolean) at));
    }

    @Override
    public Observable<MetaEntity2> syncPostConnects(String str, String str2, int on, Integer ow) {
        // Both str and str2 go to the remote call, but the page is stored under str2 alone with an
        // empty query. Readers of POST_CONNECTS therefore key by str2.
        return this.magazineRemoteStore.getPostConnects(str,str2,on,ow)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> savePostConnectsPage(str2, on, (ListResponse<UserEntity>) listResponse));
    }

    private ObservableSource<MetaEntity2> savePostConnectsPage(String str, int on, ListResponse<UserEntity> listResponse) {
        return userLocalStore.setUsersCollection(str, listResponse.getItems(), "", on == 0, IAppBaseLocalDataStore.UserCollection.POST_CONNECTS)
                .map(at -> MagazineRepository.toMeta(listResponse, (Boolean) at));
    }

    @Override
    public Observable<MetaEntity2> syncPostLikes(String str, String str2, int on, Integer ow) {
        // Uses the same keying as syncPostConnects, in POST_LIKES.
        return this.magazineRemoteStore.getPostLikes(str, str2, on, ow)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> savePostLikesPage(str2, on, listResponse));
    }

    private ObservableSource<MetaEntity2> savePostLikesPage(String str, int on, ListResponse<UserEntity> listResponse) {
        return userLocalStore.setUsersCollection(str, listResponse.getItems(), "", on == 0, IAppBaseLocalDataStore.UserCollection.POST_LIKES)
                .map(at -> MagazineRepository.toMeta(listResponse, (Boolean) at));
    }

    @Override
    public Observable<Boolean> syncPostsMagazine(String str, String str2, Integer on, String str3, Integer ow, Integer num) {
        // Reaches the like endpoint through getPostLikesList, which drops paging, so this emits
        // the store's Boolean rather than meta. The list goes to POST_LIKES_SHORT under str2, and
        // the flag is always true.
        return this.magazineRemoteStore.getPostLikesList(str, str2, on, str3, ow, num)
                .flatMap((Function<List<UserEntity>, ObservableSource<? extends Boolean>>) list -> savePostLikesShort(str2, list));
    }

    private ObservableSource<Boolean> savePostLikesShort(String str, List<UserEntity> list) {
        return userLocalStore.setUsersCollection(str, list, "", true, IAppBaseLocalDataStore.UserCollection.POST_LIKES_SHORT);
    }

    @Override
    public Observable<MetaEntity2> syncMagazineContacts(String str, int on, Integer ow, String str2) {
        // Contacts are the list returned by getModerators.
        return this.magazineRemoteStore.getModerators(str, on, ow, str2)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> saveContactsPage(str, str2, on, listResponse));
    }

    private ObservableSource<MetaEntity2> saveContactsPage(String str, String str2, int on, ListResponse<UserEntity> listResponse) {
        // Stored under str with query str2 in CONTACTS, the same pair that
        // getMagazineContacts and observeMagazineContacts read.
        return userLocalStore.setUsersCollection(str, listResponse.getItems(), str2, on == 0, IAppBaseLocalDataStore.UserCollection.CONTACTS)
                .map(at -> MagazineRepository.toMeta(listResponse, (Boolean) at));
    }

    @Override
    public Observable<MetaEntity2> syncMagazineMembers(String str, int on, Integer ow, String str2) {
        // Members are the list returned by getSubscribers.
        return this.magazineRemoteStore.getSubscribers(str, on, ow, str2)
                .flatMap((Function<ListResponse<UserEntity>, ObservableSource<? extends MetaEntity2>>) listResponse -> saveMembersPage(str, str2, on, listResponse));
    }

    private ObservableSource<MetaEntity2> saveMembersPage(String str, String str2, int on, ListResponse<UserEntity> listResponse) {
        // Stored in MEMBERS, the collection that getMagazineMemberUsers and observeMagazineMembers
        // read with the same key and query.
        return userLocalStore.setUsersCollection(str, listResponse.getItems(), str2, on == 0, IAppBaseLocalDataStore.UserCollection.MEMBERS)
                .map(at -> MagazineRepository.toMeta(listResponse, (Boolean) at));
    }

    @Override
    public Observable<List<UserEntity>> getMagazineContacts(String str, Integer on, Integer ow, String str2) {
        return this.userLocalStore.getUsersCollectionPage(str,on,ow, str2, IAppBaseLocalDataStore.UserCollection.CONTACTS);
    }

    @Override
    public Observable<List<UserEntity>> getMagazineMemberUsers(String str, Integer on, Integer ow, String str2) {
        // Reads one page of MEMBERS, as written by saveMembersPage.
        return this.userLocalStore.getUsersCollectionPage(str,on,ow, str2, IAppBaseLocalDataStore.UserCollection.MEMBERS);
    }

    @Override
    public Observable<List<UserEntity>> observeMagazineContacts(String str, String str2) {
        // Unlike getMagazineContacts, this takes no on or ow and observes the whole CONTACTS
        // collection for str and str2.
        return this.userLocalStore.getUsersCollection(str, str2,IAppBaseLocalDataStore.UserCollection.CONTACTS);
    }

    @Override
    public Observable<List<UserEntity>> observeMagazineMembers(String str, String str2) {
        return this.userLocalStore.getUsersCollection(str, str2,IAppBaseLocalDataStore.UserCollection.MEMBERS);
    }

    @Override
    public Observable<List<MagazineEntity>> registerObserver(String str, boolean z) {
        // Makes the same collection choice as getAllMagazines, so an observer and a paged read
        // with the same str and z see one collection.
        MagazinesCollection magazinesCollection = MagazinesCollection.SEARCH;
        if (z) {
            magazinesCollection = MagazinesCollection.MAGAZINES_SEARCH_GLOBAL;
        }
        return this.magazineLocalStore.observeMagazinesCollection("", str, magazinesCollection);
    }

    @Override
    public Observable<List<MagazineEntity>> registerObserver(String str, String str2) {
        // Observes the USER collection under owner str and query str2, as written by
        // syncUserMagazines.
        return this.magazineLocalStore.observeMagazinesCollection(str,str2,MagazinesCollection.USER);
    }

    @Override
    public Observable<List<MagazineEntity>> registerUserMagazinesObserver(String str) {
        return this.magazineLocalStore.observeMagazinesCollection(str,"",MagazinesCollection.USER_ADMIN);
    }

    @Override
    public Observable<List<MagazineEntity>> registerNearbyMagazinesObserver(String userId) {
        return this.magazineLocalStore.observeMagazinesCollection(userId, "", MagazinesCollection.NEARBY);
    }

    @Override
    public Observable<List<PostEntity>> getMagazinePosts(String str, Integer on, Integer ow) {
        return this.magazineLocalStore.getMagazinePosts(str,on,ow);
    }

    @Override
    public Observable<List<PostEntity>> getMagazinePostsRemote(String str) {
        // Reads the local posts container for str; no remote call is made.
        return this.magazineLocalStore.getMagazinePostsContainer(str);
    }

    @Override
    public Observable<Pair<PostEntity, Boolean>> createMagazinePost(String str, PostContent magazinePost) {
        Logger.d("%s.createPost: %s, %s", "MagazineRepository", str, magazinePost);
        // The steps run in order. The server creates the post and returns its id,
        // syncPostWithCollection loads it into the "magazines" collection, and addMagazineCounter
        // adds 1 to magazine str. The post is then wrapped as (post, true). A failure at any step
        // ends the stream with that error, so the counter changes only after the local sync has
        // emitted.
        return this.magazineRemoteStore.createMagazinePost(str, magazinePost).flatMap((Function<String, ObservableSource<? extends PostEntity>>) postId -> createPostLocal(str, postId))
                .flatMap((Function<PostEntity, ObservableSource<? extends PostEntity>>) postEntity -> addPostAndSave(str, postEntity))
                .map(postEntity -> wrapCreated(postEntity));
    }

    private ObservableSource<PostEntity> createPostLocal(String magazineId, String postId) {
        Logger.d("createPost: %s", postId);
        return syncPostWithCollection(magazineId, postId, "magazines", true);
    }

    private ObservableSource<PostEntity> addPostAndSave(String str, PostEntity postEntity) {
        // toPost drops the counter's Boolean so that the post itself continues down the chain,
        // once per counter emission.
        return magazineLocalStore.addMagazineCounter(str, 1).map(at -> MagazineRepository.toPost(postEntity, (Boolean) at));
    }

    private static Pair<PostEntity, Boolean> wrapCreated(PostEntity postEntity) {
        return new Pair<>(postEntity, true);
    }

    @Override
    public Observable<Pair<PostEntity, Boolean>> updateMagazinePost(String str, String str2, PostContent magazinePost) {
        Logger.d("%s.updatePost: %s, %s", "MagazineRepository", str, str2);
        // The server's Boolean decides the local step. updatePostLocal takes the post id first,
        // hence str2 before str.
        return this.magazineRemoteStore.updateMagazinePost(str, str2,magazinePost)
                .flatMap((Function<Boolean, ObservableSource<? extends Pair<PostEntity, Boolean>>>) result -> updatePostLocal(str2, str, (Boolean) result));
    }

    @Override
    public Observable<Pair<PostEntity, Boolean>> updatePost(String str, String str2, PostContent magazinePost) {
        return updateMagazinePost(str, str2, magazinePost);
    }

    private ObservableSource<Pair<PostEntity, Boolean>> updatePostLocal(String postId, String magazineId, Boolean result) {
        Logger.d("updatePost: %s", postId);
        // When true, syncPost refreshes the post and emits (post, true). When false, it emits
        // (null, false) and leaves local data untouched.
        return result ? syncPost(magazineId, postId, "magazines").map(d -> MagazineRepository.wrapUpdated((PostEntity) d)) : Observable.just(new Pair<PostEntity, Boolean>(null, false));
    }

    private static Pair<PostEntity, Boolean> wrapUpdated(PostEntity postEntity) {
        return new Pair<>(postEntity, true);
    }

    @Override
    public Observable<Boolean> deletePost(String str, String str2) {
        // The remote Boolean is not checked: local post str2 is read even if the server returned
        // false. The post then passes through removePostFromNews and removePostFromEvents, and
        // finally detachPostFromMagazine(str, str2) supplies the emitted Boolean. The raw Function
        // casts let these differently typed stages chain.
        return this.magazineRemoteStore.deletePost(str, str2)
                .flatMap((Function) ((Function<Boolean, ObservableSource>) deleted -> removeFromLocalMagazine(str2, deleted)))
                .flatMap((Function) (Function<PostEntity, ObservableSource>) magazineLocalStore::removePostFromNews)
                .flatMap((Function) (Function<PostEntity, ObservableSource>) magazineLocalStore::removePostFromEvents)
                .flatMap((Function<PostEntity, ObservableSource<? extends Boolean>>) postEntity -> removePostLocal(str, str2, postEntity));
    }

    private ObservableSource<PostEntity> removeFromLocalMagazine(String str, Boolean bool) {
        return this.magazineLocalStore.getPost(str);
    }

    private ObservableSource<Boolean> removePostLocal(String str, String str2, PostEntity postEntity) {
        // postEntity is not used; only the magazine id and post id reach detachPostFromMagazine.
        return magazineLocalStore.detachPostFromMagazine(str, str2);
    }

    @Override
    public Observable<Boolean> editMagazine(String str, GroupInfo body) {
        // Emits true after a successful update has been refetched and saved through
        // getMagazineById. Emits false, without a refetch, when the server returns false.
        return this.magazineRemoteStore.updateMagazine(str, body)
                .flatMap((Function<Boolean, ObservableSource<? extends Boolean>>) a -> subscribeLocal(str, (Boolean) a));
    }

    private ObservableSource<Boolean> subscribeLocal(String str, Boolean bool) {
        return bool ? getMagazineById(str).map(magazineEntity -> true) : Observable.just(false);
    }

    @Override
    public Observable<MagazineEntity> getMagazine(String str, String str2, boolean z) {
        // applySubStatus runs once for each magazine the cached lookup emits, using that entity
        // for both the local status and its closed flag.
        return this.magazineLocalStore.getMagazineById(str).flatMap((Function<MagazineEntity, ObservableSource<? extends MagazineEntity>>) magazine -> applySubStatus(z, str, str2, magazine));
    }

    // Emits the locally updated status first, then the server result; the opposite status is the fallback.
    private ObservableSource<MagazineEntity> applySubStatus(boolean z, String str, String str2, MagazineEntity magazineEntity) {
        // z is the wanted status: true subscribes and false unsubscribes. The remote call receives
        // isClosed of the cached magazine. The reverting stream, subscribeToMagazine(magazine,
        // !z), is passed down as the fallback for when the server answers false or fails.
        return Observable.concat(this.magazineLocalStore.subscribeToMagazine(magazineEntity, z),
                processMagazineUpdateForLocal(this.magazineRemoteStore.subscribeOrUnsubscribe(str, str2, z, MagazineSubStatusExt.isClosed(magazineEntity))
                        .flatMap((Function<Boolean, ObservableSource<? extends Boolean>>) saved -> saveSubStatus(z, str, saved)), str, this.magazineLocalStore.subscribeToMagazine(magazineEntity, !z)));
    }

    private ObservableSource<Boolean> saveSubStatus(boolean z, String str, Boolean bool) {
        // Only a successful unsubscribe removes the magazine from local collections, and the
        // removal's result replaces the server's. For example, z false with server true yields the
        // removal's Boolean, while z true with server true passes true through.
        if (bool && !z) {
            return this.magazineLocalStore.removeMagazineFromCollections(str);
        }
        return Observable.just(bool);
    }

    private Observable<MagazineEntity> processMagazineUpdateForLocal(Observable<Boolean> remoteUpdate, String str, Observable<MagazineEntity> fallback) {
        // true leads to a refetch and false to the revert. Errors from any earlier step, including
        // that refetch, go to handleSubStatusError.
        return remoteUpdate.flatMap((Function<Boolean, ObservableSource<? extends MagazineEntity>>) saved -> pickMagazine(str, fallback, saved))
                .onErrorResumeNext((Throwable throwable) -> handleSubStatusError(str, fallback, throwable));
    }

    private ObservableSource<MagazineEntity> pickMagazine(String str, Observable fallback, Boolean saved) {
        return saved ? getMagazineById(str) : fallback;
    }

    private ObservableSource<MagazineEntity> handleSubStatusError(String str, Observable fallback, Throwable throwable) {
        Logger.e(throwable, "%s.processMagazineUpdateForLocal: %s", "MagazineRepository", str);
        ErrorCode errorCode = ErrorMapper.getErrorCode(throwable, "MagazineRepository", "processMagazineUpdateForLocal");
        // The status was already what was asked for, so the stored magazine is emitted and nothing
        // is reverted.
        if (errorCode == ErrorCode.ALREADY_THIS_STATUS || errorCode == ErrorCode.HAVE_NO_THIS_STATUS) {
            return getMagazineCached(str);
        }
        // CONFLICT and OOPS refetch from the server without reverting. A MissingDataException is
        // passed on unchanged. Any other error reverts the local status, refetches, and then still
        // fails with the original error.
        return (errorCode == ErrorCode.CONFLICT || errorCode == ErrorCode.OOPS) ? getMagazineById(str) : (throwable instanceof MissingDataException) ? Observable.error(throwable) : Observable.concat(fallback, getMagazineById(str), Observable.error(throwable));
    }

    @Override
    public Observable<Boolean> deleteMagazine(String str) {
        // The boolean from the remote deleteMagazine is not checked. The result is true whenever the follow-up
        // fetch emits.
        return this.magazineRemoteStore.deleteMagazine(str).flatMap(saved -> removeLocalMagazine(str, saved)).map(magazineEntity -> true);
    }

    private ObservableSource<MagazineEntity> removeLocalMagazine(String id, Boolean saved) {
        // saved is ignored. The magazine is fetched and saved again through getMagazineById, and
        // the stream fails if that fetch fails.
        return getMagazineById(id);
    }

    @Override
    public Observable<Boolean> recoverMagazine(String str) {
        // The Boolean from loadMagazineDetails is ignored. The magazine is refetched and saved,
        // added back to the user collections, and each result is mapped to true by markMember.
        return this.magazineRemoteStore.loadMagazineDetails(str)
                .flatMap(saved -> cleanMagazineLocal(str, saved))
                .flatMap((Function<MagazineEntity, ObservableSource<? extends MagazineEntity>>) magazineLocalStore::addToUserCollections).map(magazine -> markMember(magazine));
    }

    private ObservableSource<MagazineEntity> cleanMagazineLocal(String id, Boolean saved) {
        return getMagazineById(id);
    }

    private static Boolean markMember(MagazineEntity magazineEntity) {
        return true;
    }

    @Override
    public Observable<Boolean> isMagazineBlocked(String str) {
        // Returns the result of removing magazine str from the local collections, so calling this
        // changes local data.
        return magazineLocalStore.removeMagazineFromCollections(str);
    }

    @Override
    public Observable<List<MagazineEntity>> getHotMagazines(Integer on, Integer ow, String str) {
        return this.magazineLocalStore.getRandomMagazines(on, ow, str);
    }

    @Override
    public Observable<Boolean> syncHotMagazines(Integer on, Integer ow, String str) {
        // The random list is saved under str, and the store's Boolean is emitted.
        return this.magazineRemoteStore.getRandomMagazines(on, ow, str)
                .flatMap((Function<List<MagazineEntity>, ObservableSource<? extends Boolean>>) list -> saveRandomLocal(str, list));
    }

    private ObservableSource<Boolean> saveRandomLocal(String str, List<MagazineEntity> list) {
        return magazineLocalStore.saveRandomMagazines(list, str);
    }

    /**
     * toMagazine, toMeta and toPost each ignore the Boolean from a local write and return their
     * first argument, so a chain emits the fetched data once for each emission of the write.
     */
    private static MagazineEntity toMagazine(MagazineEntity magazineEntity, Boolean bool) {
        return magazineEntity;
    }

    private static MetaEntity2 toMeta(ListResponse listResponse, Boolean bool) {
        // This meta is what every paged sync method above emits to its caller.
        return listResponse.getMeta();
    }

    private static PostEntity toPost(PostEntity postEntity, Boolean bool) {
        return postEntity;
    }
}
