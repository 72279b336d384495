/*
 * Loads the URL white list from the config host, reading its path from preferences on every call.
 */
package all.me.app.net.whitelist;

import all.me.app.model.UrlSet;
import all.me.app.net.api.AppService;
import all.me.app.utils.PrefUtils;

import io.reactivex.Observable;

public class WhiteListRepository {

    private final WhiteListApi api;

    public WhiteListRepository(AppService factory) {
        this.api = factory.getRetrofit(factory.getConfigUrl()).create(WhiteListApi.class);
    }

    public Observable<UrlSet> getWhiteList() {
        // Falls back to url_whitelist.json when no path is stored; a relative path resolves
        // against the config URL.
        String path = PrefUtils.getString("whiteListPath", "url_whitelist.json");
        return api.fetchWhiteList(path);
    }
}
