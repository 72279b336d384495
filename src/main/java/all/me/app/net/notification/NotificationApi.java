/*
 * Declares the Retrofit endpoints for listing, fetching, creating and deleting notifications. Each
 * call is typed Observable<Response<...>>, so a non-2xx status arrives as an emitted Response
 * rather than as an error, and unwrapping it is left to the caller.
 */
package all.me.app.net.notification;

import all.me.app.db_entity.NotificationEntity;
import all.me.app.net.model.notification.NotificationBody;
import all.me.app.net.model.notification.NotificationList;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NotificationApi {
    /**
     * Argument order here is sort before skip, unlike NotificationRepository.fetchNotifications.
     * Null arguments are left out of the query, and each element of types becomes its own types[]
     * pair, e.g. [1, 4] gives types[]=1&types[]=4.
     */
    @GET("notification/")
    Observable<Response<NotificationList>> getNotifications(
            @Query("blockType") String blockType,
            @Query("fixedCount") Integer fixedCount,
            @Query("sort") Integer sort,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("sortby") String sortby,
            @Query("types[]") List<Integer> types
    );

    @GET("notification/{notification_id}")
    Observable<Response<ApiResponse<NotificationEntity>>> getNotification(@Path("notification_id") String notificationId);

    @POST("notification/")
    Observable<Response<ApiResponse<Boolean>>> createNotification(@Body NotificationBody body);

    @DELETE("notification/{notification_id}")
    Observable<Response<ApiResponse<Boolean>>> deleteNotification(@Path("notification_id") String notificationId);
}
