/*
 * Wraps NotificationApi so callers get parsed payloads instead of raw Retrofit responses. Every
 * call goes through the AppService passed in, which supplies the Retrofit instance at construction
 * and the handleResponse step that turns each response into data. For the list call, a mapper
 * merges regular and fixed notifications into one ListResponse page.
 */
package all.me.app.net.notification;

import all.me.app.db_entity.NotificationEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.notification.NotificationBody;
import all.me.app.net.model.notification.NotificationList;
import all.me.app.net.paging.ListResponse;
import all.me.app.net.paging.Listable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NotificationRepository {
    private final AppService client;
    private final NotificationApi api;

    public NotificationRepository(AppService client) {
        this.client = client;
        // The base URL is read only once, here, so this repository keeps the API proxy built at
        // construction for its whole life.
        this.api = client.getRetrofit(client.getBaseUrl()).create(NotificationApi.class);
    }

    public Observable<ListResponse<NotificationEntity>> fetchNotifications(
            String blockType,
            Integer fixedCount,
            Integer skip,
            Integer limit,
            Integer sort,
            String sortby,
            List<Integer> types) {
        // Parameters arrive as skip, limit, sort but are passed on in the API's order sort, skip,
        // limit, so a positional edit on either side must keep this mapping.
        return api.getNotifications(blockType, fixedCount, sort, skip, limit, sortby, types)
                .flatMap(response -> unwrapResponse(response));
    }

    private ObservableSource unwrapResponse(Response response) {
        return client.handleResponse(response, listable -> toPageResult(listable));
    }

    // Fixed notifications are appended after the regular ones.
    private static ListResponse toPageResult(Listable listable) {
        // The cast requires that handleResponse hands over the NotificationList parsed for this
        // call; any other Listable fails with ClassCastException.
        NotificationList notificationList = (NotificationList) listable;
        List<NotificationEntity> notifications = (List<NotificationEntity>) notificationList.getData();
        // A null data list becomes empty so fixed notifications are still returned. For example,
        // null data with 2 fixed items gives a page of 2, and 3 regular with 2 fixed gives 5 in
        // that order.
        if (notifications == null) {
            notifications = new ArrayList();
        }
        if (notificationList.getFixedNotifications() != null) {
            notifications.addAll(notificationList.getFixedNotifications());
        }
        // Meta is taken from the response unchanged, whatever fixed items were added to the list.
        return new ListResponse(notifications, listable.getMeta());
    }

    public Observable<Boolean> createNotification(NotificationBody body) {
        // The one-argument handleResponse reference serves the single-value calls, yielding the
        // Boolean or entity payload directly instead of a page.
        return api.createNotification(body).flatMap(client::handleResponse);
    }

    public Observable<Boolean> deleteNotification(String notificationId) {
        return api.deleteNotification(notificationId).flatMap(client::handleResponse);
    }

    public Observable<NotificationEntity> getNotification(String notificationId) {
        return api.getNotification(notificationId).flatMap(client::handleResponse);
    }
}
