/*
 * Wraps the advertising endpoints of AdService into Observables of parsed payloads. The
 * constructor builds the Retrofit proxy once from AppService. Each public method calls one
 * AdService endpoint and passes the raw Response through AppService, using handlePagedResponse for
 * the campaign list and handleResponse for the rest. Nothing is sent until the returned Observable
 * is subscribed. Campaign creation is the only call with a side effect beyond the request: each
 * emitted campaign is reported to analytics.
 */
package all.me.app.net.ads;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.db_entity.AcStatsEntity;
import all.me.app.db_entity.AdCampaignEntity;
import all.me.app.db_entity.AdEntity;
import all.me.app.db_entity.PriceEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.ads.NewAcRequest;
import all.me.app.net.paging.ApiResponse;
import all.me.app.net.paging.ListResponse;
import all.me.app.utils.PrefUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.Response;

public class AdApi {

    /**
     * Retrofit proxy built from AppService's base URL; every request in this class goes through
     * it.
     */
    private final AdService service;
    private final AppService appService;
    private final AnalyticsTracker analytics;

    public AdApi(AppService appService, AnalyticsTracker analytics) {
        this.appService = appService;
        this.analytics = analytics;
        // Created once per AdApi, so every call reuses the same proxy instead of building a new
        // one.
        service = appService.getRetrofit(appService.getBaseUrl()).create(AdService.class);
    }

    /**
     * userProfile fills the user path segment and adId the campaign segment of the stats endpoint.
     * The cast pins the generic types of the handleResponse method reference for flatMap.
     */
    public Observable<AcStatsEntity> getAcStats(String userProfile, String adId) {
        return service.getAdCampaignStats(userProfile, adId)
                .flatMap((Function<Response<ApiResponse<AcStatsEntity>>, ObservableSource<? extends AcStatsEntity>>) appService::handleResponse);
    }

    public Observable<List<AdEntity>> getAds() {
        // Unlike the other methods, the user id is not a parameter; it is read from
        // PrefUtils.getProfileId() each time this method is called.
        return service.getAds(PrefUtils.getProfileId())
                .flatMap((Function<Response<ApiResponse<List<AdEntity>>>, ObservableSource<? extends List<AdEntity>>>) appService::handleResponse);
    }

    /**
     * The arguments are reordered for AdService, which takes sortBy before skip and limit:
     * getAdCampaigns(id, 1, 0, 20, "date", states) calls service.getAdCampaigns(id, 1, "date", 0,
     * 20, states). Paging goes through handlePagedResponse, so the result is a ListResponse rather
     * than a bare List.
     */
    public Observable<ListResponse<AdCampaignEntity>> getAdCampaigns(String reqId, Integer sort, Integer skip, Integer limit, String sortBy, String[] state) {
        return service.getAdCampaigns(reqId, sort, sortBy, skip, limit, state)
                .flatMap((Function<Response<ApiResponse<List<AdCampaignEntity>>>, ObservableSource<? extends ListResponse<AdCampaignEntity>>>) appService::handlePagedResponse);
    }

    /**
     * The endpoint answers with a list even for a single campaign id, so callers receive a List
     * rather than one entity.
     */
    public Observable<List<AdCampaignEntity>> getAdCampaign(String reqId, String adCampaignId) {
        return service.getAdCampaign(reqId, adCampaignId)
                .flatMap((Function<Response<ApiResponse<List<AdCampaignEntity>>>, ObservableSource<? extends List<AdCampaignEntity>>>) appService::handleResponse);
    }

    public Observable<Boolean> deleteAdCampaign(String requesterId, String adId) {
        return service.deleteAdCampaign(requesterId, adId)
                .flatMap((Function<Response<ApiResponse<Boolean>>, ObservableSource<? extends Boolean>>) appService::handleResponse);
    }

    public Observable<Boolean> clickAd(String requesterId, String adId) {
        return service.clickAd(requesterId, adId)
                .flatMap((Function<Response<ApiResponse<Boolean>>, ObservableSource<? extends Boolean>>) appService::handleResponse);
    }

    public Observable<Boolean> jumpAd(String requesterId, String adId) {
        return service.jumpAd(requesterId, adId)
                .flatMap((Function<Response<ApiResponse<Boolean>>, ObservableSource<? extends Boolean>>) appService::handleResponse);
    }

    public Observable<PriceEntity> getAdSettings(String requesterId) {
        return service.getAdSettings(requesterId)
                .flatMap((Function<Response<ApiResponse<PriceEntity>>, ObservableSource<? extends PriceEntity>>) appService::handleResponse);
    }

    /**
     * Tracking sits after flatMap, so it fires only for campaigns that handleResponse actually
     * emits, once per emitted item.
     */
    public Observable<AdCampaignEntity> createAdCampaign(String requesterId, NewAcRequest acRequest) {
        return service.createAdCampaign(requesterId, acRequest)
                .flatMap((Function<Response<ApiResponse<AdCampaignEntity>>, ObservableSource<? extends AdCampaignEntity>>) appService::handleResponse)
                .doOnNext(this::onAdCampaignCreated);
    }

    /**
     * Ignores its argument; only the fact that a campaign was created is reported.
     */
    private void onAdCampaignCreated(AdCampaignEntity adCampaignEntity) {
        analytics.trackAdCampaignCreated();
    }
}
