/*
 * Declares two Retrofit queries on the same events endpoint: one filters by location and radius,
 * the other sorts and localises results, and both page with skip and limit. Both return the raw
 * Retrofit Response around an ApiResponse, so callers must unwrap it themselves.
 */
package all.me.app.net.events;

import all.me.app.db_entity.PostEntity;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EventApi {

    /**
     * lat, lng and radius are primitives, so they are always in the query; a null skip or limit is
     * left out of the URL.
     */
    @GET("events/")
    Observable<Response<ApiResponse<List<PostEntity>>>> fetchNearbyEvents(@Query("lat") double lat,
                                                                 @Query("lng") double lng,
                                                                 @Query("radius") int radius,
                                                                 @Query("skip") Integer skip,
                                                                 @Query("limit") Integer limit);

    @GET("events/")
    Observable<Response<ApiResponse<List<PostEntity>>>> fetchSortedEvents(@Query("sort") Integer sort,
                                                                 @Query("sortby") String sortBy,
                                                                 @Query("skip") Integer skip,
                                                                 @Query("limit") Integer limit,
                                                                 @Query("lang") String lang);
}
