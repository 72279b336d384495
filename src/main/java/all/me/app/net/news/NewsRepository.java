/*
 * Loads news pages through a NewsApi proxy built from the shared AppService client, and unwraps
 * each raw response into a ListResponse with the client's handlePagedResponse. The collection type
 * picks which endpoint is called, and the paging and sort arguments go to either one unchanged.
 */
package all.me.app.net.news;

import all.me.app.db_entity.NewsEntity;
import all.me.app.net.api.AppService;
import all.me.app.net.model.feed.CollectionsRequest;
import all.me.app.net.paging.ListResponse;

import io.reactivex.Observable;

public class NewsRepository {

    private final NewsApi api;
    private final AppService client;

    public NewsRepository(AppService client) {
        this.client = client;
        this.api = client.getRetrofit(client.getBaseUrl()).create(NewsApi.class);
    }

    public Observable<ListResponse<NewsEntity>> loadNews(int collectionType, Integer sort, Integer skip, Integer limit, String sortBy) {
        // Type 0 posts an empty CollectionsRequest to news/; any other value, such as 1 or -1,
        // calls news/products, which takes no body.
        if (collectionType == 0) {
            return api.postNews(sort, skip, limit, sortBy, new CollectionsRequest()).flatMap(client::handlePagedResponse);
        } else {
            return api.loadNewsProducts(sort, skip, limit, sortBy).flatMap(client::handlePagedResponse);
        }
    }

}
