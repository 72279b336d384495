// Stand-in for the Facebook SDK: sign-in, sharing and app events can't be had here (the app ships no
// Facebook app id), so each request ends in an error that says so, as the SDK reports a failure.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        String message = accessToken == null ? "No Facebook session for " + graphPath
                : "The Facebook Graph API can't be reached from here: " + graphPath;
        if (callback != null) {
            callback.onCompleted(new GraphResponse(new FacebookRequestError(message)));
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
