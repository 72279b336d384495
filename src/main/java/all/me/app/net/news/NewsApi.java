/*
 * Declares the Retrofit endpoints for news lists: a POST to news/ that carries a
 * CollectionsRequest body and a GET to news/products with no body. Both take the same sort, skip,
 * limit and sortby query parameters and return the raw Response for the caller to unwrap.
 */
package all.me.app.net.news;

import all.me.app.db_entity.NewsEntity;
import all.me.app.net.model.feed.CollectionsRequest;
import all.me.app.net.paging.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsApi {
    @POST("news/")
    Observable<Response<ApiResponse<List<NewsEntity>>>> postNews(@Query("sort") Integer sort, @Query("skip") Integer skip, @Query("limit") Integer limit, @Query("sortby") String sortBy, @Body CollectionsRequest collectionsRequest);

    @GET("news/products")
    Observable<Response<ApiResponse<List<NewsEntity>>>> loadNewsProducts(@Query("sort") Integer sort, @Query("skip") Integer skip, @Query("limit") Integer limit, @Query("sortby") String sortBy);
}
