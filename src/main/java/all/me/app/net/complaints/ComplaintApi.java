/*
 * Declares the single Retrofit call that files a complaint against an item, addressed by
 * collection and id in the path, with an optional numeric type query.
 */
package all.me.app.net.complaints;

import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ComplaintApi {

    @POST("admin/complaints/{target_collection}/{target_id}")
    Observable<Response<ApiResponse<Boolean>>> postComplaint(@Path("target_collection") String targetCollection,
                                                    @Path("target_id") String targetId,
                                                    @Query("type") Integer type);

}
