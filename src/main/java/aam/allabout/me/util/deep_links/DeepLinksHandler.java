/*
 * Classifies an incoming Uri into a link type plus an optional id or code, which callers read from
 * the returned LinkResult. parse checks the cases in a fixed order and returns at the first match:
 * the API base url, a post query parameter, view/article- or view/post- text, a /post/ path, a
 * market/item/<id> path, and a single bare path segment. Anything else falls back to browser with
 * the whole url. The enum constant names double as the literal url text being matched.
 */
package aam.allabout.me.util.deep_links;

import all.me.app.utils.ServerSettings;
import all.me.app.utils.ValidationUtils;

import android.net.Uri;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Set;

public final class DeepLinksHandler {

    public static LinkResult parse(Uri data) {
        final String originalUrl = data.toString();
        Logger.d("DeepLinksHandler: %s", originalUrl);
        final List<String> pathSegments = data.getPathSegments();
        final Set<String> queryParameters = data.getQueryParameterNames();
        final String queryPostId
                = data.getQueryParameter(Type.post.name());
        // These markers are searched in the full url string, not just the path, so they match
        // anywhere in it.
        final String articleTag = "view/" + Type.article.name() + "-";
        final String postTag = "view/" + Type.post.name() + "-";
        final String postAllabout = "/" + Type.post.name() + "/";
        final boolean isArticle = originalUrl.contains(articleTag);
        final boolean isPost = originalUrl.contains(postTag);
        final boolean isPost2 = originalUrl.contains(postAllabout);
        final boolean isProduct = pathSegments.size() == 3
                && "market".equals(pathSegments.get(0))
                && "item".equals(pathSegments.get(1));
        //home link
        if (ServerSettings.getServerEndpoints().getApiUrl().equals(originalUrl)) {
            // This is exact string equality with the API url, so a trailing slash or an added
            // query makes the url fall through to the later cases.
            return new LinkResult(Type.home, null);
        } else if (!ValidationUtils.isEmpty(queryPostId)) {
            //post link
            //226d283d-1e6e-476b-bb41-0226ea0c4aec?share=true
            final String value = queryPostId.contains("?") ? queryPostId.split("\\?")[0] : queryPostId;
            return new LinkResult(Type.post, value);
        } else if (isArticle || isPost) {
            // Example: a url containing view/article-some-title,123?ref=x splits to
            // some-title,123?ref=x. The query is cut to leave some-title,123, and the text between
            // the first and second comma, 123, becomes the id. This branch returns article even
            // for view/post- urls.
            final String value = originalUrl.split(isArticle ? articleTag : postTag)[1];
            final String articleId = value.contains("?") ? value.split("\\?")[0] : value;
            if (articleId.contains(",")) {
                return new LinkResult(Type.article, articleId.split(",")[1]);
            } else {
                return new LinkResult(Type.browser, originalUrl);
            }
        } else if (isPost2) {
            //post path link
            final String value = originalUrl.split(postAllabout, -1)[1];
            final String postId = value.contains("?") ? value.split("\\?")[0] : value;
            return new LinkResult(Type.post, postId);
        } else if (isProduct) {
            return new LinkResult(Type.product, pathSegments.get(2));
        } else if (pathSegments.size() == 1 && queryParameters.size() == 0) {
            final String code = pathSegments.get(0);
            if (code.equals(Type.news.name())) {
                return new LinkResult(Type.news, null);
            } else if (code.equals(Type.events.name())) {
                return new LinkResult(Type.events, null);
            } else {
                return new LinkResult(Type.undefined, code);
            }
        } else {
            return new LinkResult(Type.browser, originalUrl);
        }
    }

    /**
     * Immutable result. value is null for home, news and events, an id for post, article and
     * product, the raw segment for undefined, and the full url for browser.
     */
    public static class LinkResult {

        private final Type type;
        private final String value;

        LinkResult(Type type, String value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The constant names are used through name() as url text in parse, so renaming one changes
     * which links are recognised.
     */
    public enum Type {
        home,
        undefined,
        events,
        news,
        post,
        article,
        product,
        browser
    }
}
