// Stand-in for the Facebook SDK: sign-in, sharing and app events can't be had here (the app ships no
// Facebook app id), so each request ends in an error that says so, as the SDK reports a failure.
package com.facebook;

public class FacebookServiceException extends FacebookException {
    private final FacebookRequestError error;

    public FacebookServiceException(FacebookRequestError error, String message) {
        super(message);
        this.error = error;
    }

    public FacebookRequestError getRequestError() {
        return error;
    }
}
