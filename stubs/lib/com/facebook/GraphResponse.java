// Stand-in for the Facebook SDK: sign-in, sharing and app events can't be had here (the app ships no
// Facebook app id), so each request ends in an error that says so, as the SDK reports a failure.
package com.facebook;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
