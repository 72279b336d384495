package all.me.app.net.whitelist;

import all.me.app.model.UrlSet;

import io.reactivex.m;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WhiteListApi {

    /**
     * No fixed path; the url argument is resolved against the base URL.
     */
    @GET
    m<UrlSet> fetchWhiteList(@Url String url);

}
