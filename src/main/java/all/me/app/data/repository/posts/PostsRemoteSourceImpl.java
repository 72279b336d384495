/*
 * Routes post requests to one of three network services taken from Koin: an event service for
 * nearby and sorted feeds, a user service for author posts, and a magazine service for magazine
 * posts. For author and magazine post lists, a fixed set of access-related error codes becomes an
 * empty page instead of an error; any other error passes through. Like and share calls send the
 * add or remove request depending on the boolean flag, and only the add variants carry the owner
 * id.
 */
package all.me.app.data.repository.posts;

import all.me.app.db_entity.PostEntity;
import all.me.app.net.events.EventRepository;
import all.me.app.net.magazine.MagazineRepository;
import all.me.app.net.user.UserApiService;
import all.me.app.net.error.ErrorCode;
import all.me.app.net.error.ErrorMapper;
import all.me.app.net.paging.ListResponse;
import all.me.core.db_entity.MetaEntity2;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class PostsRemoteSourceImpl implements IPostsRemoteDataStore {

  /**
   * Error codes that the author and magazine list requests report as an empty page rather than a
   * failure, for example when the author is blocked or the magazine is deleted.
   */
  private static List<ErrorCode> handledErrorCodes = Arrays.asList(ErrorCode.RIGHTS_CHECK_FAILED,
      ErrorCode.USER_NOT_FOUND, ErrorCode.USER_BLOCKED, ErrorCode.USER_BANNED,
      ErrorCode.USER_DELETED, ErrorCode.TARGET_DELETED, ErrorCode.TARGET_BANNED,
      ErrorCode.MAGAZINE_WAS_DELETED);
  /**
   * All three services are resolved from Koin when the object is constructed, so Koin must already
   * be started at that point.
   */
  private final EventRepository postsApi = KoinJavaComponent.get(EventRepository.class);

  protected final UserApiService userPostsApi = KoinJavaComponent.get(UserApiService.class);
  protected final MagazineRepository magazinePostsApi = KoinJavaComponent.get(MagazineRepository.class);

  @Override
  public Observable<ListResponse<PostEntity>> getNearbyPosts(double lat, double lon, Integer offset, Integer limit) {
    return postsApi.fetchNearbyEvents(lat, lon, offset, limit);
  }

  @Override
  public Observable<ListResponse<PostEntity>> getUserPosts(Integer type, Integer offset, Integer limit,
      String lat, String lon) {
    return postsApi.fetchSortedEvents(type, lat, offset, limit, lon);
  }

  @Override
  public Observable<ListResponse<PostEntity>> getAuthorPosts(String userCollection, String userId, Integer offset) {
    return userPostsApi.getUserPosts(userCollection, userId, offset).onErrorResumeNext((Throwable o) -> mapNotFoundToEmpty(o));
  }

  @Override
  public Observable<PostEntity> getAuthorPost(String postId, String userId) {
    return userPostsApi.getFirstPost(postId, userId);
  }

  @Override
  public Observable<PostEntity> getMagazinePost(String postId, String magazineId) {
    return magazinePostsApi.loadPost(postId, magazineId);
  }

  @Override
  public Observable<ListResponse<PostEntity>> getMagazinePosts(String magazineId, String userId,
      Integer limit) {
    return magazinePostsApi.loadPosts(magazineId, userId, limit).onErrorResumeNext((Throwable o) -> mapNotFoundToEmpty(o));
  }

  /**
   * Maps the throwable through ErrorMapper. If the code is in handledErrorCodes, it emits one
   * ListResponse with no items and a new empty MetaEntity2, then completes. Otherwise it re-emits
   * the same throwable, so callers still receive network and server failures.
   */
  private Observable<ListResponse<PostEntity>> mapNotFoundToEmpty(Throwable e) {
    if (handledErrorCodes.contains(ErrorMapper.getErrorCode(e))) {
      return Observable.just(new ListResponse(Collections.emptyList(), new MetaEntity2()));
    } else {
      return Observable.error(e);
    }
  }

  @Override
  public Observable<Boolean> likeAuthorPost(String postId, String accessToken, String userId,
      boolean myLike) {
    // When myLike is true, the like request is sent with userId. When it is false, the unlike
    // request is sent with only postId and token.
    return myLike
        ? userPostsApi.likePost(postId, accessToken, userId) : userPostsApi.unlikePost(
        postId, accessToken);
  }

  @Override
  public Observable<Boolean> likeMagazinePost(String postId, String accessToken, String magazineId,
      boolean myLike) {
    return myLike ? magazinePostsApi.likePost(postId, accessToken, magazineId)
        : magazinePostsApi.unlikePost(postId, accessToken);
  }

  @Override
  public Observable<Boolean> shareAuthorPost(String postId, String accessToken, String userId,
      boolean myFollow) {
    // The flag chooses the call in the same way as for likes: connect with userId, or disconnect
    // with postId and token only.
    return myFollow
        ? userPostsApi.addPostConnect(postId, accessToken, userId)
        : userPostsApi.removePostConnect(postId, accessToken);
  }

  @Override
  public Observable<Boolean> shareMagazinePost(String postId, String accessToken, String magazineId,
      boolean myFollow) {
    return myFollow
        ? magazinePostsApi.connectToPost(postId, accessToken, magazineId)
        : magazinePostsApi.disconnectFromPost(postId, accessToken);
  }
}
