package all.me.app.net.events;

import all.me.app.db_entity.PostEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;

public class EventRepository {

    private final AppService factory;
    private final EventApi api;

    public EventRepository(AppService factory) {
        this.factory = factory;
        // Events use their own base URL from getBaseUrl, not the main API URL.
        this.api = factory.getRetrofit(factory.getBaseUrl()).create(EventApi.class);
    }

    /**
     * All paging and sorting values go through unchanged; nulls leave the matching query
     * parameters out.
     */
    public Observable<ListResponse<PostEntity>> fetchSortedEvents(Integer sort, String sortBy,
                                                         Integer skip, Integer limit, String lang){
        return api.fetchSortedEvents(sort, sortBy, skip, limit, lang)
                .flatMap(factory::handlePagedResponse);
    }

    // Nearby events are always searched within a fixed radius of 5000.
    public Observable<ListResponse<PostEntity>> fetchNearbyEvents(double lat, double lng, Integer skip, Integer limit) {
        return api.fetchNearbyEvents(lat, lng, 5000, skip, limit)
                .flatMap(factory::handlePagedResponse);
    }

}
