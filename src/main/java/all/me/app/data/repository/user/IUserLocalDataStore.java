/*
 * Declares the local, database-side user contract that UserLocalDataStore implements on top of
 * IPostsLocalDataStore. It covers user lookups, ordered id lists, stored user collections with
 * paging, user posts, push-notification settings and the notification counter, all as RxJava
 * streams.
 */
package all.me.app.data.repository.user;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.repository.posts.IPostsLocalDataStore;
import all.me.app.db_entity.NotificationCounterEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.SettingsPushNotificationEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.net.socket.event.UserOnlineStatusChangeEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import kotlin.Unit;

public interface IUserLocalDataStore extends IPostsLocalDataStore {

    Observable<NotificationCounterEntity> getNotificationCounter();

    Observable<SettingsPushNotificationEntity> getSettingsPushNotification(int type);

    Observable<SettingsPushNotificationEntity> observeSettingsPushNotification(int type);

    Observable<UserEntity> getUser(String userId);

    Observable<List<UserEntity>> getUsersByName(String query);

    /**
     * UserLocalDataStore returns these users sorted by their position in ids. An empty id list
     * gives an empty result without running a query.
     */
    Observable<List<UserEntity>> getUsersByIdsObservable(List<String> ids);

    Observable<List<UserEntity>> getUsersCollection(String userId, String tag, IAppBaseLocalDataStore.UserCollection collection);

    /**
     * In UserLocalDataStore nothing is written unless shouldNotify allows it. A true fromDb clears
     * the stored ids before the new ones are added; false appends them.
     */
    Observable<Boolean> setUsersCollection(String userId, List<UserEntity> users, String query, boolean fromDb, IAppBaseLocalDataStore.UserCollection collection);

    Observable<List<UserEntity>> getUsersCollectionPage(String userId, Integer offset, Integer limit, String query, IAppBaseLocalDataStore.UserCollection collection);

    Observable<List<SettingsPushNotificationEntity>> getSettingsPushNotifications();

    Observable<List<SettingsPushNotificationEntity>> getSettingsPushNotificationsCached();

    /**
     * Returns ObservableSource rather than Observable, so callers that need Observable operators
     * must wrap it, for example with Observable.wrap.
     */
    ObservableSource<Unit> saveSettingsPushNotifications(List<SettingsPushNotificationEntity> items);

    Observable<Boolean> saveNotificationCounter(NotificationCounterEntity counterEntity);

    Observable<Unit> saveSettingsPushNotification(SettingsPushNotificationEntity item);

    Observable<List<UserEntity>> getUsersByIdsOrdered(List<String> usersIds);

    Observable<List<PostEntity>> getUserPosts(String id);

    Observable<List<PostEntity>> getUserPostsPage(String id, Integer offset, Integer limit);

    Observable<Unit> handleSocketEvent(UserOnlineStatusChangeEvent event);

    Observable<Boolean> clearUser(String userId);

    Observable<UserEntity> updateUserSubscription(UserEntity userEntity, boolean wasSubscribed);

    /**
     * In UserLocalDataStore a true argument adds one to the profile's post count and false
     * subtracts one, clamped at zero.
     */
    Observable<UserEntity> updateMyPostsCounter(boolean wasPosted);
}
