// Stand-in for the Facebook SDK: sign-in, sharing and app events can't be had here (the app ships no
// Facebook app id), so each request ends in an error that says so, as the SDK reports a failure.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
