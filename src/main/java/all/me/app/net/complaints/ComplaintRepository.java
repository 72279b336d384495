/*
 * Sends complaints through a ComplaintApi built on the main API URL, unwraps each response with
 * the service's handleResponse and records an analytics event when the unwrapped result is true.
 */
package all.me.app.net.complaints;

import all.me.app.analytics.AnalyticsTracker;
import all.me.app.net.api.AppService;

import io.reactivex.Observable;

public class ComplaintRepository {

    private final AppService factory;
    private final AnalyticsTracker analytics;
    private final ComplaintApi api;

    public ComplaintRepository(AppService factory, AnalyticsTracker analytics) {
        this.factory = factory;
        this.analytics = analytics;

        this.api = factory.getRetrofit(factory.getApiUrl()).create(ComplaintApi.class);
    }

    public Observable<Boolean> sendComplaint(String targetCollection, String targetId, Integer type) {
        return api.postComplaint(targetCollection, targetId, type)
                .flatMap(factory::handleResponse)
                .doOnNext(this::onComplaintSent);
    }

    /**
     * Runs once per emitted value; a false result passes on to the subscriber without tracking.
     */
    private void onComplaintSent(Boolean sent) {
        if (sent) analytics.trackComplaintSent();
    }

}
