// Stand-in for the Yandex AppMetrica SDK: the analytics service can't be had here (the app ships a
// placeholder key), so nothing is sent; the profile id and the reports stay in this class.
package com.yandex.metrica;

import android.content.Context;

import com.yandex.metrica.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {
    private static YandexMetricaConfig config;
    private static String userProfileId;
    private static final List<UserProfile> profiles = new ArrayList<>();

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }

    public static void setUserProfileID(String profileId) {
        userProfileId = profileId;
    }

    public static void reportUserProfile(UserProfile profile) {
        if (config != null) {
            profiles.add(profile);
        }
    }
}
