/*
 * Declares the Retrofit endpoints for ads and ad campaigns, which AdApi turns into a proxy and
 * unwraps. Each method returns the raw Response around an ApiResponse so the HTTP status can be
 * checked before the payload is read. Each path is relative to the base URL and keyed by the user
 * id in {user_id}.
 */
package all.me.app.net.ads;

import all.me.app.db_entity.AcStatsEntity;
import all.me.app.db_entity.AdCampaignEntity;
import all.me.app.db_entity.AdEntity;
import all.me.app.db_entity.PriceEntity;
import all.me.app.net.model.ads.NewAcRequest;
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

public interface AdService {

    @GET("users/{user_id}/ad")
    Observable<Response<ApiResponse<List<AdEntity>>>> getAds(@Path("user_id") String userProfile);

    @POST("users/{user_id}/ac/")
    Observable<Response<ApiResponse<AdCampaignEntity>>> createAdCampaign(@Path("user_id") String userProfile, @Body NewAcRequest newAcRequest);

    /**
     * Retrofit leaves out any query parameter passed as null. It repeats state[] once per array
     * element: {"a","b"} gives state[]=a&state[]=b.
     */
    @GET("users/{user_id}/ac")
    Observable<Response<ApiResponse<List<AdCampaignEntity>>>> getAdCampaigns(
            @Path("user_id") String reqId,
            @Query("sort") Integer sort,
            @Query("sortby") String sortBy,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("state[]") String[] state);

    /**
     * The second argument fills {ac_id}, so despite its name it must be a campaign id.
     */
    @GET("users/{user_id}/ac/{ac_id}/stats")
    Observable<Response<ApiResponse<AcStatsEntity>>> getAdCampaignStats(@Path("user_id") String reqId, @Path("ac_id") String adId);

    @GET("users/{user_id}/ac/settings")
    Observable<Response<ApiResponse<PriceEntity>>> getAdSettings(@Path("user_id") String reqId);

    @GET("users/{user_id}/ac/{ac_id}")
    Observable<Response<ApiResponse<List<AdCampaignEntity>>>> getAdCampaign(@Path("user_id") String reqId, @Path("ac_id") String adId);

    @DELETE("users/{user_id}/ac/{ac_id}")
    Observable<Response<ApiResponse<Boolean>>> deleteAdCampaign(@Path("user_id") String reqId, @Path("ac_id") String adId);

    /**
     * A POST with no body; the ad id in the path alone identifies what was clicked.
     */
    @POST("users/{user_id}/ad/{ad_id}")
    Observable<Response<ApiResponse<Boolean>>> clickAd(@Path("user_id") String reqId, @Path("ad_id") String adId);

    /**
     * Same shape as clickAd, but under the jump sub-path of the same ad.
     */
    @POST("users/{user_id}/ad/{ad_id}/jump")
    Observable<Response<ApiResponse<Boolean>>> jumpAd(@Path("user_id") String reqId, @Path("ad_id") String adId);
}
