/*
 * Fetches a white list from a caller-given URL, parsing the body straight into a UrlSet.
 */
package all.me.app.net.whitelist;

import all.me.app.model.UrlSet;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WhiteListApi {

    @GET
    Observable<UrlSet> fetchWhiteList(@Url String url);

}
