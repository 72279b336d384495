/*
 * Joins a local post store with a remote source. Plain reads go straight to the local store. Sync
 * methods fetch a page or a single post remotely, write it locally, and then emit the page's
 * MetaEntity2 or the stored post. Like and connect first change the local row optimistically, then
 * run the remote request through connectWithFallback, which either reloads the post or rolls back
 * the local change, depending on the result and the mapped error code. A successful connect or
 * disconnect also syncs the origin post and adjusts the profile's posts counter through the user
 * store.
 */
package all.me.app.data.repository.posts;

import all.me.app.data.repository.user.IUserLocalDataStore;
import all.me.app.db_entity.AuthorEntity;
import all.me.app.db_entity.OriginEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.error.ErrorCode;
import all.me.app.net.error.ErrorMapper;
import all.me.app.net.paging.ListResponse;
import all.me.app.utils.ListTypes;
import all.me.app.utils.PrefUtils;
import all.me.core.db_entity.MetaEntity2;
import all.me.core.net.exception.NoConnectivityException;
import all.me.core.utils.settings.AppSettings;

import androidx.core.util.Pair;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PostsRepositoryImpl implements IPostsQueryStore {

  /**
   * Used only for the isConnected check that every like and connect call makes before it builds
   * any stream.
   */
  protected final AppSettings connectivityChecker = KoinJavaComponent.get(AppSettings.class);
  private final IPostsLocalDataStore localStore;
  private final IPostsRemoteDataStore remoteSource;
  /**
   * Lazy injection, so the user store is resolved only when a posts counter is first updated.
   */
  private Lazy<IUserLocalDataStore> userStore = KoinJavaComponent.inject(IUserLocalDataStore.class);

  public PostsRepositoryImpl(IPostsLocalDataStore localStore, IPostsRemoteDataStore remoteSource) {
    this.localStore = localStore;
    this.remoteSource = remoteSource;
  }

  @Override
  public Observable<List<PostEntity>> getHotFeedContinued(String lang) {
    return localStore.getHotFeedByLang(lang);
  }

  @Override
  public Observable<PostEntity> getPostOffline(String postId) {
    return localStore.getCachedPost(postId);
  }

  @Override
  public Observable<List<PostEntity>> getNearbyPostsByKey(String postId) {
    return localStore.getNearbyPostsByLang(postId);
  }


  @Override
  public Observable<List<PostEntity>> getNearbyPosts(String postId, Integer offset, Integer limit) {
    return localStore.getNearbyPosts(postId, offset, limit);
  }

  @Override
  public Observable<MetaEntity2> syncNearbyPosts(String lang, double latitude, double longitude, int offset
      ,
      Integer limit) {
    // Each page is written before its meta is emitted. The last argument of putNearbyPosts is true
    // only for the first page: offset 0 gives true, offset 20 gives false.
    return remoteSource.getNearbyPosts(latitude, longitude, offset, limit)
        .flatMap(into ->
             saveNearbyPosts(lang, offset, into)
        );
  }

  private ObservableSource<MetaEntity2> saveNearbyPosts(String lang, int offset, ListResponse<PostEntity> into) {
    return localStore.putNearbyPosts(lang, into.getItems(), offset == 0)
        .map(saved -> nearbyPostsResult(into, saved));
  }

  /**
   * The save result is ignored. The emitted value is always the server's meta for that page, which
   * callers use for paging.
   */
  private static MetaEntity2 nearbyPostsResult(ListResponse<PostEntity> into, Boolean saved) {
    return into.getMeta();
  }

  @Override
  public Observable<MetaEntity2> syncHotFeed(Integer type, Integer offset, Integer limit, String lat,
      String lon, boolean clearDb) {
    return remoteSource.getUserPosts(limit, type, offset, lat, lon)
        .flatMap(into ->
             saveUserPosts(lon, clearDb, into)
        );
  }

  private ObservableSource<MetaEntity2> saveUserPosts(String lon, boolean clearDb,
      ListResponse<PostEntity> into) {
    // clearDb is passed straight through, so the caller decides whether this page replaces the
    // stored hot feed or is added to it.
    return localStore.putPostsToHotFeed(into.getItems(), lon, clearDb)
        .map(saved -> userPostsResult(into, saved));
  }

  private static MetaEntity2 userPostsResult(ListResponse<PostEntity> into, Boolean saved) {
    return into.getMeta();
  }

  @Override
  public Observable<MetaEntity2> syncUserPosts(String userCollection, String userId, Integer offset,
      boolean clearDb) {
    return remoteSource.getAuthorPosts(userCollection, userId, offset)
        .flatMap(into ->
             saveAuthorPosts(userCollection, clearDb, into)
        );

  }

  private ObservableSource<MetaEntity2> saveAuthorPosts(String userCollection, boolean clearDb,
      ListResponse<PostEntity> into) {
    // The page is written into the container keyed by userCollection before the meta is emitted.
    return localStore.putPostsToContainer(userCollection, into.getItems(), clearDb)
        .map(saved -> authorPostsResult(into, saved));
  }

  private static MetaEntity2 authorPostsResult(ListResponse<PostEntity> into, Boolean saved) {
    return into.getMeta();
  }

  @Override
  public Observable<MetaEntity2> syncMagazinePage(String magazineId, String userId, Integer offset,
      boolean clearDb) {
    return remoteSource.getMagazinePosts(magazineId, userId, offset)
        .flatMap(into ->
             saveMagazinePosts(magazineId, clearDb, into)
        );
  }

  private ObservableSource<MetaEntity2> saveMagazinePosts(String magazineId, boolean clearDb,
      ListResponse<PostEntity> into) {
    return localStore.savePostsToContainer(magazineId, into.getItems(), clearDb)
        .map(saved -> magazinePostsResult(into, saved));
  }

  private static MetaEntity2 magazinePostsResult(ListResponse<PostEntity> into, Boolean saved) {
    return into.getMeta();
  }

  @Override
  public Observable<PostEntity> getPostsByNickname(String postId) {
    // For each post the local store emits, a fresh copy is requested through syncPost, using the
    // cached author's id and collection.
    return localStore.getPost(postId)
        .flatMap(postEntity ->
             fetchPostFromAuthor(postId, postEntity)
        );
  }

  private ObservableSource<PostEntity> fetchPostFromAuthor(String postId, PostEntity postEntity) {
    return syncPost(postEntity.getAuthor().id, postId, postEntity.getAuthor().collection);
  }

  /**
   * Fetches the post from the remote source and stores it locally. The request depends on the
   * author collection: getAuthorPost() for users, getMagazinePost() for magazines.
   */
  @Override
  public Observable<PostEntity> syncPost(String postId, String userId, String userCollection) {
    return syncPostWithCollection(postId, userId, userCollection, false);
  }

  /**
   * Only the magazine branch passes clearDb to the local store. For a collection that is neither
   * users nor magazines, the error is logged and nothing is sent over the network.
   */
  public Observable<PostEntity> syncPostWithCollection(String postId, String userId, String userCollection,
      boolean clearDb) {
    if (ListTypes.isUsers(userCollection)) {
      return remoteSource.getAuthorPost(postId, userId)
          .flatMap(into -> saveAuthorPost(postId, into));
    }
    if (ListTypes.isMagazines(userCollection)) {
      return remoteSource.getMagazinePost(postId, userId)
          .flatMap(into -> saveMagazinePost(postId, clearDb, into));
    }
    Logger.e("%s.syncPost with undefined author collection=%s",
        "PostsRepository", userCollection);
    // Completes without emitting, so a chain such as syncOriginPost gets no post rather than an
    // error.
    return Observable.empty();
  }

  private ObservableSource<PostEntity> saveAuthorPost(String postId, PostEntity into) {
    return localStore.addPostToContainer(postId, into);
  }

  private ObservableSource<PostEntity> saveMagazinePost(String postId, boolean clearDb, PostEntity into) {
    return localStore.addPostToContainerAndSave(postId, into, clearDb);
  }

  @Override
  public Observable<PostEntity> syncUserPost(String postId, String userId) {
    return remoteSource.getAuthorPost(postId, userId)
        .flatMap(into ->
             savePost(postId, into)
        );
  }

  private ObservableSource<PostEntity> savePost(String postId, PostEntity into) {
    return localStore.addPostToContainer(postId, into);
  }

  @Override
  public Observable<PostEntity> getPost(String postId) {
    return localStore.getPost(postId);
  }

  @Override
  public Observable<List<PostEntity>> getHotFeed(Integer type, Integer offset,
      Integer limit, String lat, String lon) {
    return localStore.getHotFeed(type, offset, limit, lat, lon);
  }

  @Override
  public Observable<PostEntity> likeUserPost(String postId, String token, String userId, boolean myLike) {
    // The connectivity check runs when the method is called, not when the stream is subscribed,
    // and in that case no local change is made.
    if (!connectivityChecker.isConnected()) {
      Throwable t = new NoConnectivityException();
      Logger.e(t, "%s.likeUserPost postId=%s",
          "PostsRepository", token);
      return Observable.error(t);
    }
    // 1) assume operation successfull and set flag
    // 2) execute remote request and sync with sqlite
    // 3) if operation failed - rollback changes in DB
    String userCollection = "users";
    // concat subscribes in order. Subscribers first get whatever the optimistic local update
    // emits, then the post from connectWithFallback, which is either the reloaded post or the
    // rolled-back one. The Boolean flag is dropped.
    return Observable.concat(
        localStore.updatePostLikes(token, myLike),
        connectWithFallback(
            remoteSource.likeAuthorPost(postId, token, userId, myLike),
            syncPost(postId, token, userCollection),
            localStore.updatePostLikes(token, !myLike)
        ).map(d -> d.first));
  }

  @Override
  public Observable<PostEntity> likeMagazinePost(String postId, String token, String magazineId,
      boolean myLike) {
    if (!connectivityChecker.isConnected()) {
      Throwable t = new NoConnectivityException();
      Logger.e(t, "%s.likeMagazinePost postId=%s",
          "PostsRepository", token);
      return Observable.error(t);
    }
    // 1) assume operation successfull and set flag
    // 2) execute remote request and sync with sqlite
    // 3) if operation failed - rollback changes in DB
    String userCollection = "magazines";
    // Same flow as likeUserPost, except that the remote request and the reload go through the
    // magazine collection.
    return Observable.concat(
        localStore.updatePostLikes(token, myLike),
        connectWithFallback(
            remoteSource.likeMagazinePost(postId, token, magazineId, myLike),
            syncPost(postId, token, userCollection),
            localStore.updatePostLikes(token, !myLike)
        ).map(pair -> pair.first));
  }

  @Override
  public Observable<Pair<PostEntity, Boolean>> connectUserPost(String postId, String userId,
      String accessToken, String userCollection, String storageId, boolean myFollow) {
    // The first argument of connectPost is the remote share request. The local store is updated
    // under postId.
    return connectPost(
        remoteSource.shareAuthorPost(userId, accessToken, storageId, myFollow),
        postId,
        userCollection,
        myFollow
    );
  }

  @Override
  public Observable<Pair<PostEntity, Boolean>> connectMagazinePost(String postId, String magazineId,
      String accessToken, String userCollection, String storageId, boolean myFollow) {
    return connectPost(
        remoteSource.shareMagazinePost(magazineId, accessToken, storageId, myFollow),
        postId,
        userCollection,
        myFollow
    );
  }

  /**
   * The optimistic local emission is tagged false, so handleConnectResult passes it through
   * unchanged. Only a pair tagged true from connectWithFallback triggers the origin sync and the
   * counter update.
   */
  private Observable<Pair<PostEntity, Boolean>> connectPost(
      Observable<Boolean> connectRemote, String magazineId, String userCollection, boolean myFollow) {
    if (!connectivityChecker.isConnected()) {
      Throwable t = new NoConnectivityException();
      Logger.e(t, "%s.connectPost postId=%s",
          "PostsRepository", magazineId);
      return Observable.error(t);
    }
    // 1) assume operation successfull and set flag
    // 2) execute remote request and sync with sqlite
    // 3) if operation failed - rollback changes in DB
    return Observable.concat(
        localStore.updatePostConnects(magazineId, myFollow).map(post -> of(post, false)),
        connectWithFallback(connectRemote, getPost(magazineId),
            localStore.updatePostConnects(magazineId, !myFollow))
    ).flatMap(pair -> handleConnectResult(myFollow, userCollection, pair));
  }

  private static Pair<PostEntity, Boolean> of(PostEntity post, boolean value) {
    return Pair.create(post, value);
  }

  private ObservableSource<Pair<PostEntity, Boolean>> handleConnectResult(boolean myFollow, String userCollection,
      Pair<PostEntity, Boolean> result) {
    PostEntity post = result.first;
    boolean changed = result.second;
    // myFollow false with changed true removes the post from the profile's container, syncs the
    // origin, and decreases the counter. myFollow true with changed true syncs the origin and
    // increases the counter. changed false emits the pair as it is. In every case the pair emitted
    // is the original one, and the UserEntity from the counter is discarded.
    if (!myFollow && changed) {
      return localStore.removePostFromContainerAsync(PrefUtils.getProfileIdOrEmpty(), userCollection)
          .flatMap(clear -> syncOriginOnConnect(post, clear))
          .flatMap(origin -> setRemoteDisconnected(origin))
          .map(lastUser -> keepPairForAuthor(result, lastUser));
    } else if (changed) {
      return syncOriginPost(post)
          .flatMap(origin -> setRemoteConnected(origin))
          .map(lastUser -> keepPairForUser(result, lastUser));
    }
    return Observable.just(result);
  }

  private static Pair<PostEntity, Boolean> keepPairForAuthor(Pair<PostEntity, Boolean> result,
      UserEntity lastUser) {
    return result;
  }

  private static Pair<PostEntity, Boolean> keepPairForUser(Pair<PostEntity, Boolean> result,
      UserEntity lastUser) {
    return result;
  }

  /**
   * The removal result is ignored. Chaining on it only makes the origin sync wait until the
   * removal has emitted.
   */
  private ObservableSource<PostEntity> syncOriginOnConnect(PostEntity post, Boolean clear) {
    return syncOriginPost(post);
  }

  private ObservableSource<UserEntity> setRemoteDisconnected(PostEntity origin) {
    return userStore.getValue().updateMyPostsCounter(false);
  }

  private ObservableSource<UserEntity> setRemoteConnected(PostEntity origin) {
    return userStore.getValue().updateMyPostsCounter(true);
  }

  /**
   * A remote true reloads the post, and a remote false runs the rollback. Both results are wrapped
   * with true by wrapChanged, so a remote "no change" still counts as changed downstream. Only the
   * branch that is chosen gets subscribed. Any error, from the request or from either branch, is
   * handed to resolveError.
   */
  private Observable<Pair<PostEntity, Boolean>> connectWithFallback(Observable<Boolean> connectRemote,
      Observable<PostEntity> getStoredPost,
      Observable<PostEntity> revertDbOnError) {
    // app connectivity performed succesfully - load fresh data and set it to db
    //   in otherwise - rollback changes
    return connectRemote
        .flatMap(isChanged ->
             selectSource(getStoredPost, revertDbOnError, isChanged)
        )
        .map(PostsRepositoryImpl::wrapChanged)
        .onErrorResumeNext((Throwable t) ->
             fallbackOnError(getStoredPost, revertDbOnError, t)
        );
  }

  private static ObservableSource<PostEntity> selectSource(Observable<PostEntity> getStoredPost,
      Observable<PostEntity> revertDbOnError, Boolean isChanged) {
    return isChanged ? getStoredPost : revertDbOnError;
  }

  private static Pair<PostEntity, Boolean> wrapChanged(PostEntity p) {
    return Pair.create(p, true);
  }

  private ObservableSource<Pair<PostEntity, Boolean>> fallbackOnError(Observable<PostEntity> getStoredPost,
      Observable<PostEntity> revertDbOnError, Throwable t) {
    return resolveError(getStoredPost, revertDbOnError, t);
  }

  private Observable<Pair<PostEntity, Boolean>> resolveError(Observable<PostEntity> getStoredPost,
      Observable<PostEntity> revertDbOnError, Throwable t) {
    // POST_NOT_FOUND and any code outside the four listed codes both roll back the local change
    // and then rethrow. The four codes ALREADY_THIS_STATUS, HAVE_NO_THIS_STATUS, CONFLICT and OOPS
    // swallow the error and emit the stored post tagged true.
    ErrorCode error = ErrorMapper.getErrorCode(t, "PostsRepository",
        "getUpdatePostFailedObservable");
    if (error == ErrorCode.POST_NOT_FOUND) {
      // roll back local changes, then pass the error on
      return Observable.concat(revertDbOnError, Observable.error(t)).map(PostsRepositoryImpl::wrapNotChangedAfterError);
    } else if (error != ErrorCode.ALREADY_THIS_STATUS &&
        error != ErrorCode.HAVE_NO_THIS_STATUS &&
        error != ErrorCode.CONFLICT &&
        error != ErrorCode.OOPS) {
      // The rolled-back post is emitted, tagged false, before the error ends the stream, so
      // subscribers first see the restored state and then onError.
      return Observable.concat(revertDbOnError, Observable.error(t)).map(PostsRepositoryImpl::wrapNotChangedFromRemote);
    } else {
      // load current post state
      return getStoredPost.map(PostsRepositoryImpl::wrapChangedFromRemote);
    }
  }

  private static Pair<PostEntity, Boolean> wrapNotChangedAfterError(PostEntity p) {
    return Pair.create(p, false);
  }

  private static Pair<PostEntity, Boolean> wrapChangedFromRemote(PostEntity p) {
    return Pair.create(p, true);
  }

  private static Pair<PostEntity, Boolean> wrapNotChangedFromRemote(PostEntity p) {
    return Pair.create(p, false);
  }

  /**
   * Returns the post itself when it has no origin, when the origin is the same post, or when the
   * origin has no author. Otherwise the origin is synced into the local store and the passed post
   * is emitted in place of the fetched one. If syncPost completes empty because of an unknown
   * collection, nothing is emitted, and a connect result waiting on it is dropped.
   */
  public Observable<PostEntity> syncOriginPost(PostEntity post) {
    Logger.d("syncOriginPost: %s", post);
    // originDb is a relation holder. Both the holder and its target may be null, and either case
    // is treated as "no origin".
    OriginEntity origin = post.originDb == null ? null : post.originDb.getTarget();
    if (origin == null) {
      Logger.d("syncOriginPost: no origin");
      return Observable.just(post);
    }
    if (post.id.equals(origin.id)) {
      Logger.d("syncOriginPost: same post");
      return Observable.just(post);
    }
    String originId = origin.id;
    AuthorEntity originAuthor = origin.getAuthor();
    if (originAuthor != null) {
      return syncPost(originAuthor.id, originId, originAuthor.collection)
          .onErrorResumeNext((Throwable t) -> onOriginSyncError(originId, post, t))
          .map(full ->
               keepFirstPost(post, full)
          );
    }
    return Observable.just(post);
  }

  /**
   * Sync failures for the origin are only logged. The original post is emitted so that the connect
   * flow can go on.
   */
  private static ObservableSource<PostEntity> onOriginSyncError(String originId, PostEntity post, Throwable t) {
    Logger.d("syncOriginPost: sync error: %s, %s", originId,
        ErrorMapper.getErrorCode(t, "PostsRepository",
            "syncOriginPost"));
    return Observable.just(post);
  }

  private static PostEntity keepFirstPost(PostEntity origin, PostEntity full) {
    return origin;
  }

  @Override
  public Observable<Boolean> notifyPost(final String postId) {
    // Removes the post from the local store and emits the Boolean returned by deletePost.
    return localStore.deletePost(postId);
  }
}
