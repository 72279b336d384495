/*
 * Wraps the MagazineApi Retrofit endpoints for magazines, posts, comments, moderators and
 * subscribers in RxJava Observables, passing each raw Response through the shared AppService
 * client. List endpoints go through handlePagedResponse to yield a ListResponse, while
 * single-result and action endpoints go through handleResponse. Lookups of one magazine, post or
 * comment then take the first element of the returned list. Many write calls attach a doOnNext
 * hook that sends an AnalyticsTracker event, in most cases only when the server's Boolean result
 * is true. loadMagazineDetails combines three requests into one stats event.
 */
package all.me.app.net.magazine;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.analytics.model.MagazineDataParam;
import all.me.app.db_entity.CommentEntity;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.post.GroupInfo;
import all.me.app.net.model.post.PostContent;
import all.me.app.net.model.user.CreateCommentRequest;
import all.me.app.net.paging.ApiResponse;
import all.me.app.net.paging.ListResponse;
import all.me.app.utils.ValidationUtils;
import all.me.core.net.exception.ResponseParser;

import android.util.Pair;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;

public class MagazineRepository {

    /**
     * Retrofit proxy for MagazineApi, created once in the constructor from the client's Retrofit
     * instance for the client's base URL.
     */
    private final MagazineApi api;
    /**
     * Shared client that supplies the Retrofit instance and unwraps every raw response this class
     * receives.
     */
    private final AppService client;
    /**
     * Receives the events fired from the doOnNext and zip hooks below.
     */
    private final AnalyticsTracker analytics;

    public MagazineRepository(AppService client, AnalyticsTracker analytics) {
        this.client = client;
        this.analytics = analytics;
        this.api = client.getRetrofit(client.getBaseUrl()).create(MagazineApi.class);
    }

    /**
     * All five filters go straight to searchMagazines, and the client unwraps the paged result
     * into a ListResponse.
     */
    public Observable<ListResponse<MagazineEntity>> loadMagazines(final Integer skip, final Integer limit, final String sortBy, Integer type, String category) {
        return api.searchMagazines(skip, limit, sortBy, type, category)
                .flatMap(client::handlePagedResponse);
    }

    public Observable<ListResponse<MagazineEntity>> loadNearbyMagazines(double latitude, double longitude, Integer skip, Integer limit) {
        // The third argument is fixed at 5000 for every nearby search; only the coordinates and
        // paging come from the caller.
        return api.fetchNearbyMagazines(latitude, longitude, 5000, skip, limit).flatMap(client::handlePagedResponse);
    }

    public Observable<ListResponse<MagazineEntity>> loadUserMagazines(String keyword, Integer type, Integer skip, String sortBy, Integer limit, String geo, Integer ratio) {
        return api.fetchUserMagazines(keyword, type, skip, sortBy, limit, geo, ratio).flatMap(client::handlePagedResponse);
    }

    public Observable<ListResponse<MagazineEntity>> loadAdministeredMagazines(String magazineNames, Integer skip, Integer limit) {
        return api.fetchAdministeredMagazines(magazineNames, skip, limit).flatMap(client::handlePagedResponse);
    }

    public Observable<MagazineEntity> loadMagazine(String magazineName, String feed) {
        return api.fetchMagazine(magazineName, feed)
                .flatMap(client::handleResponse)
                .map(MagazineRepository::firstMagazine);
    }

    /**
     * The endpoint returns a list, so the single magazine is its first element; on an empty list
     * get(0) throws IndexOutOfBoundsException, which RxJava's map delivers as onError.
     */
    private static MagazineEntity firstMagazine(List<MagazineEntity> magazineEntities) {
        return magazineEntities.get(0);
    }

    public Observable<ListResponse<UserEntity>> loadModerators(String magazineName, Integer page, Integer entries, String keyword) {
        return api.fetchMagazineModerators(magazineName, page, entries, keyword).flatMap(client::handlePagedResponse);
    }

    public Observable<ListResponse<UserEntity>> loadSubscribers(String magazineName, Integer skip, Integer limit, String keyword) {
        // Only the name, skip, limit and keyword are forwarded; the five other filter slots of
        // fetchMagazineSubscribers are passed as null.
        return api.fetchMagazineSubscribers(magazineName, null, skip, limit, null, keyword, null, null, null).flatMap(client::handlePagedResponse);
    }

    public Observable<PostEntity> loadPost(String magazineName, String postName) {
        // The third fetchPost argument is always null here.
        return api.fetchPost(magazineName, postName, null)
                .flatMap(client::handleResponse)
                .map(MagazineRepository::firstPost);
    }

    /**
     * Same first-element rule as firstMagazine, with the same error on an empty list.
     */
    private static PostEntity firstPost(List<PostEntity> postEntities) {
        return postEntities.get(0);
    }

    public Observable<ListResponse<PostEntity>> loadPosts(String location, String feed, Integer page) {
        // Only location, feed and page are set; the three middle filters are null.
        // loadMagazineDetails calls the same endpoint with page 1.
        return api.fetchMagazinePosts(location, null, null, null, feed, page).flatMap(client::handlePagedResponse);
    }

    public Observable<ListResponse<UserEntity>> loadPostConnects(String magazineName, String postName, Integer type, String sortBy, Integer limit, Integer page) {
        return api.fetchPostConnections(magazineName, postName, type, sortBy, limit, page).flatMap(client::handlePagedResponse);
    }

    public Observable<ListResponse<UserEntity>> loadPostLikes(String magazineName, String postName, Integer type, String sortBy, Integer limit, Integer page) {
        return api.fetchPostLikes(magazineName, postName, type, sortBy, limit, page).flatMap(client::handlePagedResponse);
    }

    public Observable<ListResponse<CommentEntity>> loadComments(String magazineName, String postName, Integer type, String sortBy, String order, String geo, Integer ratio) {
        return api.fetchPostComments(magazineName, postName, type, sortBy, order, geo, ratio).flatMap(client::handlePagedResponse);
    }

    public Observable<String> createComment(String magazine, String postName, String parentId, final CreateCommentRequest body) {
        // doOnNext runs after the client has unwrapped the new comment id and before the
        // subscriber receives it, so one event is sent for each emitted id.
        return api.createComment(magazine, postName, parentId, body).flatMap(client::handleResponse).doOnNext((Consumer<String>) (commentId) -> onCommentCreated(body, commentId));
    }

    private void onCommentCreated(CreateCommentRequest body, String commentId) {
        // The check reads the parent id from the request body, not the parentId argument of
        // createComment; an event is recorded only when that body field is null.
        if (body.getParentId() == null) {
            analytics.trackCommentCreated();
        }
    }

    public Observable<Boolean> deleteComment(String magazine, String postName, String commentId) {
        // A false result still reaches the subscriber; the hook simply records no event for it.
        return api.deleteComment(magazine, postName, commentId).flatMap(client::handleResponse).doOnNext((Consumer<Boolean>) (success) -> onCommentDeleted(success));
    }

    private void onCommentDeleted(Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackCommentDeleted();
        }
    }

    public Observable<CommentEntity> loadComment(String magazine, String postName, String parentId, String commentId) {
        return api.fetchComment(magazine, postName, parentId, commentId)
                    .flatMap(client::handleResponse)
                    .map(MagazineRepository::firstComment);
    }

    /**
     * Same first-element rule as firstMagazine, with the same error on an empty list.
     */
    private static CommentEntity firstComment(List<CommentEntity> commentEntities) {
        return commentEntities.get(0);
    }

    public Observable<Boolean> likePost(String magazine, String postName, String commentId) {
        // On a true result this hook records a comment-reported event.
        return api.likePost(magazine, postName, commentId).flatMap(client::handleResponse).doOnNext((Consumer<Boolean>) (success) -> onCommentReported(success));
    }

    private void onCommentReported(Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackCommentReported();
        }
    }

    public Observable<Boolean> connectToPost(String magazine, String status, String type) {
        // On a true result this hook records a subscribed event.
        return api.connectToPost(magazine, status, type).flatMap(client::handleResponse).doOnNext((Consumer<Boolean>) (success) -> onSubscribed(success));
    }

    private void onSubscribed(Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackSubscribed();
        }
    }

    public Observable<Boolean> unlikePost(String userId, String status) {
        // On a true result this hook records a follow-changed event.
        return api.unlikePost(userId, status).flatMap(client::handleResponse).doOnNext((Consumer<Boolean>) (success) -> onFollowChanged(success));
    }

    private void onFollowChanged(Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackFollowChanged();
        }
    }

    public Observable<Boolean> disconnectFromPost(String magazine, String type) {
        // On a true result this hook records an unsubscribed event.
        return api.disconnectFromPost(magazine, type).flatMap(client::handleResponse).doOnNext((Consumer<Boolean>) (success) -> onUnsubscribed(success));
    }

    private void onUnsubscribed(Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackUnsubscribed();
        }
    }

    public Observable<Boolean> deletePost(String magazine, String readerId) {
        // On a true result this hook records a marked-read event.
        return api.deletePost(magazine, readerId).flatMap(client::handleResponse).doOnNext((Consumer<Boolean>) (success) -> onMarkedRead(success));
    }

    private void onMarkedRead(Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackMarkedRead();
        }
    }

    public Observable<Boolean> subscribeToMagazine(String magazine, String status, boolean isOff) {
        // Only magazine and status reach the API; a true result records a notifications-changed
        // event.
        return api.subscribeMagazine(magazine, status).flatMap(client::handleResponse).doOnNext((Consumer<Boolean>) (success) -> onNotificationsChanged(success));
    }

    private void onNotificationsChanged(Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackNotificationsChanged();
        }
    }

    public Observable<Boolean> deleteMagazine(String magazineIdOrName) {
        // No analytics hook is attached; the client's Boolean is emitted as is.
        return api.deleteMagazine(magazineIdOrName).flatMap(client::handleResponse);
    }

    public Observable<String> createPost(String magazine, PostContent body) {
        // Every emitted id triggers a report-submitted event with no success check, since the
        // result is a String rather than a Boolean.
        return api.createPost(magazine, body).flatMap(client::handleResponse).doOnNext((Consumer<String>) (commentId) -> onReportSent(commentId));
    }

    private void onReportSent(String commentId) {
        analytics.trackReportSubmitted();
    }

    public Observable<Boolean> updatePost(String magazine, String feed, PostContent body) {
        // No analytics hook is attached; the client's Boolean is emitted as is.
        return api.updatePost(magazine, feed, body).flatMap(client::handleResponse);
    }

    public Observable<MagazineEntity> createMagazine(GroupInfo info) {
        // The analytics flags are computed from info before the request is sent and captured by
        // the lambda, so they describe what was submitted rather than the returned entity.
        final boolean hasName = ValidationUtils.isNotEmpty(info.getName());
        final boolean hasDescription = ValidationUtils.isNotEmpty(info.getDescription());
        // True only for a non-null geo point with exactly two entries; a list of size 3, for
        // example, gives false.
        final boolean hasSourceID = info.getGeoPoint() != null && info.getGeoPoint().size() == 2;
        final boolean hasProfileImage = ValidationUtils.isNotEmpty(info.getUrl());
        final String category = info.getCachedValue();
        // Both fields are compared with 1: comments == 1 gives hasComments true and privacy == 1
        // gives isPublic true, while any other value, such as 0 or 2, gives false.
        final boolean hasComments = info.getComments() == 1;
        final boolean isPublic = info.getPrivacy() == 1;
        return api.createMagazine(info).flatMap(client::handleResponse)
                .doOnNext((Consumer<MagazineEntity>) (createdMagazine) -> onMagazineCreated(hasName, hasDescription, hasSourceID, hasProfileImage, category, hasComments, isPublic, createdMagazine));
    }

    private void onMagazineCreated(boolean hasName, boolean hasDescription, boolean hasSourceID, boolean hasProfileImage, String category, boolean hasComments, boolean isPublic, MagazineEntity magazineEntity) {
        analytics.trackCreateMagazine(hasName, hasDescription, hasSourceID, hasProfileImage, category, hasComments, isPublic);
    }

    public Observable<Boolean> updateMagazine(String magazine, GroupInfo info) {
        // No analytics hook is attached; the client's Boolean is emitted as is.
        return api.updateMagazineSettings(magazine, info).flatMap(client::handleResponse);
    }

    public Observable<Boolean> unsubscribeFromMagazine(String name) {
        // No analytics hook is attached; the client's Boolean is emitted as is.
        return api.unsubscribeMagazine(name).flatMap(client::handleResponse);
    }

    // Zips the latest post with the magazine into stats that are tracked once the request succeeds.
    public Observable<Boolean> loadMagazineDetails(String magazineName) {
        // Page 1 of posts is kept as the raw Response so toMagazineData can pass it to
        // ResponseParser.readLong before unwrapping it.
        Observable<Response<ApiResponse<List<PostEntity>>>> lastPostRequest = api.fetchMagazinePosts(magazineName, null, null, null, null, 1);
        Observable<MagazineEntity> magazineRequest = loadMagazine(magazineName, null);
        // A separate update request whose Boolean decides whether the stats are tracked.
        Observable<Boolean> resultRequest = api.updateMagazine(magazineName).flatMap(client::handleResponse);
        // zip waits for one post page and one magazine, and zipWith then pairs the derived stats
        // with the update result. The final Boolean is emitted only after all three requests each
        // produce an item, and an error in any of them ends the stream with that error.
        return Observable.zip(lastPostRequest, magazineRequest, Pair::new)
                .flatMap(this::toMagazineData)
                .zipWith(resultRequest, this::onMagazineDetailsResult);
    }

    /**
     * Returns the update result unchanged and sends the stats to analytics only when it is true.
     */
    private Boolean onMagazineDetailsResult(MagazineDataParam data, Boolean isSuccessful) {
        if (isSuccessful) {
            analytics.trackMagazineStats(data);
        }
        return isSuccessful;
    }

    private Observable<MagazineDataParam> toMagazineData(Pair<Response<ApiResponse<List<PostEntity>>>, MagazineEntity> pair) {
        Response<ApiResponse<List<PostEntity>>> response = pair.first;
        MagazineEntity magazine = pair.second;
        Integer postCount = magazine.postCount;
        Integer subscribers = magazine.subscribers;
        Long dateCreated = magazine.dateCreated;
        // This value comes from the raw Response, which is still available here; the page itself
        // is unwrapped on the next line.
        Long responseValue = ResponseParser.readLong(response);
        return client.handlePagedResponse(response)
                .map(page -> createMagazineData(postCount, subscribers, dateCreated, responseValue, page));
    }

    private static MagazineDataParam createMagazineData(Integer postCount, Integer subscribers, Long dateCreated, Long responseValue, ListResponse<PostEntity> page) {
        // lastPostDate is the dateCreated of the first item on page 1, or null when that page is
        // empty.
        Long lastPostDate = !page.getItems().isEmpty() ? page.getItems().get(0).dateCreated : null;
        return new MagazineDataParam(postCount, subscribers, dateCreated, lastPostDate, responseValue);
    }

    public Observable<List<MagazineEntity>> loadMagazineList(Integer skip, Integer limit, String sortBy) {
        // Unlike the other list loaders, this one uses handleResponse, so it emits a plain List
        // rather than a ListResponse.
        return api.fetchRandomMagazines(skip, limit, sortBy).flatMap(client::handleResponse);
    }
}
