// Stand-in for the Facebook SDK: sign-in, sharing and app events can't be had here (the app ships no
// Facebook app id), so each request ends in an error that says so, as the SDK reports a failure.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class AppEventsLogger {
    private static String userId;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }

    public static String getUserID() {
        return userId;
    }

    public static void setUserID(String userID) {
        userId = userID;
    }

    public static void updateUserProperties(Bundle userProperties, GraphRequest.Callback callback) {
        new GraphRequest(AccessToken.getCurrentAccessToken(), userId + "/custom_user_data", userProperties,
                HttpMethod.POST, callback).executeAsync();
    }
}
