/*
 * Static facade over one binary preferences store: typed getters and setters for app settings,
 * session data and layout choices, plus a recent-places list kept as JSON. init must run before
 * any other call, since every accessor dereferences the static store and the Places helpers also
 * need the Gson instance. Writes go through the put helpers, which log and apply one edit per
 * call. clearPrefs wipes the store but rewrites keys under three kept prefixes, choosing the
 * writer by each value's runtime type.
 */
package all.me.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ironz.binaryprefs.BinaryPreferencesBuilder;
import com.ironz.binaryprefs.Preferences;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefUtils {

    /**
     * Captured generic type so Gson reads and writes the recent-places JSON as List<String> rather
     * than a raw list.
     */
    private static final Type stringListType = new TypeToken<List<String>>(){}.getType();
    private static Gson gson;
    /**
     * Null until init; every accessor below dereferences it.
     */
    private static Preferences store;

    /**
     * Replaces any earlier store and Gson; calling it again rebuilds both.
     */
    public static void init(Context context) {
        store = new BinaryPreferencesBuilder(context).build();
        gson = new GsonBuilder().create();
    }

    /**
     * An empty set is returned when the key has never been written.
     */
    public static Set<String> getLinksWhiteList() {
        return store.getStringSet("links_white_list", new HashSet<String>());
    }
    public static void setLinksWhiteList(Set<String> whiteList) {
        com.orhanobut.logger.Logger.d("%s.setLinksWhiteList whiteList size=%d", PrefUtils.class.getSimpleName(), whiteList.size());
        putStringSet("links_white_list", whiteList);
    }

    public static void refreshLinksWhiteListLastUpdate() {
        long newTime = System.currentTimeMillis();
        com.orhanobut.logger.Logger.d("%s.refreshLinksWhiteListLastUpdate newTime=%d", PrefUtils.class.getSimpleName(), newTime);
        putLong("links_white_list_last_update", newTime);
    }

    public static void setExternalLinksDialogShow(boolean show) {
        com.orhanobut.logger.Logger.d("%s.setExternalLinksDialogShow show=%b", PrefUtils.class.getSimpleName(), show);
        putBoolean("links_white_list_show_dialog", show);
    }
    /**
     * Defaults to true, so the dialog shows until it is explicitly disabled.
     */
    public static boolean isExternalLinksDialogShow() {
        return store.getBoolean("links_white_list_show_dialog", true);
    }

    /**
     * Separate key from language_code; clearPrefs keeps language_code but drops this one.
     */
    public static String getLang() {
        return store.getString("lang", null);
    }
    public static void setLang(String lang) {
        com.orhanobut.logger.Logger.d("%s.setLang lang=%s", PrefUtils.class.getSimpleName(), lang);
        putString("lang", lang);
    }

    public static void setLayoutTypeEvents(int layoutType) {
        putInt("layout_type_events", layoutType);
    }
    /**
     * -1 is the unset marker, turned into null by nullIfDefault.
     */
    public static Integer getLayoutTypeEvents() {
        return nullIfDefault(store.getInt("layout_type_events", -1));
    }

    public static void setLayoutTypeNews(int layoutType) {
        putInt("layout_type_news", layoutType);
    }
    public static Integer getLayoutTypeNews() {
        return nullIfDefault(store.getInt("layout_type_news", -1));
    }

    public static void setLayoutTypeFeed(int layoutType) {
        putInt("layout_type_feed", layoutType);
    }
    public static Integer getLayoutTypeFeed() {
        return nullIfDefault(store.getInt("layout_type_feed", -1));
    }

    public static void setLayoutTypeProfile(int layoutType) {
        putInt("layout_type_profile", layoutType);
    }
    public static Integer getLayoutTypeProfile() {
        return nullIfDefault(store.getInt("layout_type_profile", -1));
    }

    public static void setLayoutTypeMagazine(int layoutType) {
        putInt("layout_type_magazine", layoutType);
    }
    public static Integer getLayoutTypeMagazine() {
        return nullIfDefault(store.getInt("layout_type_magazine", -1));
    }

    /**
     * Storing -1 through a layout setter therefore reads back as null, the same as never storing
     * it; e.g. stored 2 returns 2, absent or -1 returns null.
     */
    private static Integer nullIfDefault(int value) {
        if (value != -1) {
            return value;
        }
        return null;
    }

    /**
     * Writes the id, then notifies the listener, which must not be null; a null id removes the
     * key.
     */
    public static void setProfileId(ProfileChangeListener listener, String userId) {
        com.orhanobut.logger.Logger.d("%s.setProfileId userId=%s", PrefUtils.class.getSimpleName(), userId);
        putString("user_id", userId);
        listener.onProfileChanged();
    }

    /**
     * Same write-then-notify order as setProfileId.
     */
    public static void setProfileName(ProfileChangeListener listener, String userName) {
        com.orhanobut.logger.Logger.d("%s.setProfileName userName=%s", PrefUtils.class.getSimpleName(), userName);
        putString("user_name", userName);
        listener.onProfileChanged();
    }

    public static String getProfileId() {
        return store.getString("user_id", null);
    }

    public static String getProfileName() {
        return store.getString("user_name", null);
    }

    /**
     * Each part after the Android id is added with a leading dash only when non-empty, e.g. id
     * "42" and no name give "<androidId>-42".
     */
    public static String buildDeviceUserTag(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = PrefUtils.getProfileId();
        String userName = PrefUtils.getProfileName();
        return androidId + (ValidationUtils.isEmpty(userId) ? "" : "-" + userId)
                + (ValidationUtils.isEmpty(userName) ? "" : "-" + userName);
    }

    /**
     * Turns a missing id into an empty string and logs the miss.
     */
    public static String getProfileIdOrEmpty() {
        String userId = getProfileId();
        if (userId == null) {
            com.orhanobut.logger.Logger.d("%s.getProfileIdOrEmpty profileId is null!", PrefUtils.class.getSimpleName());
            userId = "";
        }
        return userId;
    }


    public static void setAccessToken(String accessToken) {
        com.orhanobut.logger.Logger.d("%s.setAccessToken", PrefUtils.class.getSimpleName());
        putString("user_access_token", accessToken);
    }

    /**
     * Defaults to an empty string, not null, so after clearAccessToken callers see "".
     */
    public static String getAccessToken() {
        return store.getString("user_access_token", "");
    }

    public static void clearAccessToken() {
        com.orhanobut.logger.Logger.d("%s.clearAccessToken", PrefUtils.class.getSimpleName());
        // putString treats null as a removal, so the key disappears rather than holding null.
        putString("user_access_token", (String) null);
    }

    public static void setDeleted(boolean deleted) {
        com.orhanobut.logger.Logger.d("%s.setDeleted deleted=%b", PrefUtils.class.getSimpleName(), deleted);
        putBoolean("deleted", deleted);
    }

    public static boolean isDeleted() {
        return getBoolean("deleted", false);
    }

    public static String getLanguageCode() {
        return getString("language_code", (String) null);
    }

    public static void setLanguageCode(String languageCode) {
        putString("language_code", languageCode);
    }

    public static int getObjectboxVersion() {
        // 0 when no version has been stored yet.
        return getInt("objectbox_version", 0);
    }

    public static void setObjectboxVersion(int version) {
        putInt("objectbox_version", version);
    }

    public static boolean isPostsVideoMuted() {
        return getBoolean("posts_video_muted", true);
    }

    public static void setPostsVideoMuted(boolean isMuted) {
        putBoolean("posts_video_muted", isMuted);
    }

    public static void setBusinessEnabled(boolean businessEnabled) {
        putBoolean("business_enabled", businessEnabled);
    }

    public static boolean isBusinessEnabled() {
        return getBoolean("business_enabled", false);
    }

    public static void setUserContactsCount(int userContactsCount) {
        putInt("user_contacts_count", userContactsCount);
    }

    public static int getUserContactsCount() {
        // -1 when the count has never been stored.
        return getInt("user_contacts_count", -1);
    }

    /**
     * Zero or negative lengths remove the key, so the getter falls back to 4; e.g. 0 reads back 4,
     * 6 reads back 6.
     */
    public static void setTransactionConfirmCodeLength(int transactionConfirmCodeLength) {
        putOrRemoveInt("transaction_confirm_code_length", transactionConfirmCodeLength);
    }
    public static int getTransactionConfirmCodeLength() {
        return getInt("transaction_confirm_code_length", 4);
    }

    public static void setLoginCodeLength(int loginCodeLength) {
        putOrRemoveInt("login_code_length", loginCodeLength);
    }
    /**
     * Falls back to 5 when the key is absent, including after a non-positive set.
     */
    public static int getLoginCodeLength() {
        return getInt("login_code_length", 5);
    }

    /**
     * The three arguments are matched as key prefixes, so any key that merely starts with
     * "language_code" or "objectbox_version" also survives.
     */
    public static void clearPrefs() {
        com.orhanobut.logger.Logger.d("%s.clearPref", PrefUtils.class.getSimpleName());
        String TEST_PREF = "DEV_";
        String LANG = "language_code";
        String DB_VER = "objectbox_version";
        clearPrefsExcept(TEST_PREF, LANG, DB_VER);
    }

    /**
     * Snapshots all entries, clears the store, then rewrites the kept ones by type; a key matching
     * two prefixes is kept once because prefsToKeep is a map.
     */
    private static void clearPrefsExcept(String... keepWithPrefixes) {
        com.orhanobut.logger.Logger.d("%s.clearPref keepWithPrefixes=%s", PrefUtils.class.getSimpleName(), keepWithPrefixes);
        Map<String, Object> prefsToKeep = new HashMap<>();
        // Must be read before the clear below, since afterwards nothing remains to copy.
        Map<String, ?> allPrefs = store.getAll();
        for (String prefixToKeep : keepWithPrefixes) {
            for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
                if (entry.getKey().startsWith(prefixToKeep)) {
                    prefsToKeep.put(entry.getKey(), entry.getValue());
                }
            }
        }
        store.edit().clear().apply();
        for (Map.Entry<String, Object> entry : prefsToKeep.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            // Float values match none of the branches and reach the IllegalStateException; Double
            // values reach putDouble, which always throws.
            if (entry.getValue() instanceof Boolean) {
                putBoolean(name, (boolean) value);
            } else if (entry.getValue() instanceof Integer) {
                putInt(name, (int) value);
            } else if (entry.getValue() instanceof Double) {
                putDouble(name, (double) value);
            } else if (entry.getValue() instanceof Long) {
                putLong(name, (long) value);
            } else if (entry.getValue() instanceof String) {
                putString(name, (String) value);
            } else if (entry.getValue() instanceof List) {
                // Lists are written back as string sets, losing order and duplicates, e.g. [b, a,
                // a] becomes {a, b}.
                putStringList(name, (List<String>) value);
            } else if (entry.getValue() instanceof Set) {
                putStringSet(name, (Set<String>) value);
            } else {
                throw new IllegalStateException("Preference value is of unsupported type");
            }
        }
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        return store.getBoolean(name, defaultValue);
    }

    public static int getInt(String name, int defaultValue) {
        return store.getInt(name, defaultValue);
    }

    public static long getLong(String name, long defaultValue) {
        return store.getLong(name, defaultValue);
    }

    public static String getString(String name, String defaultValue) {
        return store.getString(name, defaultValue);
    }

    public static void putBoolean(String name, boolean value) {
        com.orhanobut.logger.Logger.v("%s.put: %s, %b", PrefUtils.class.getSimpleName(), name, value);
        store.edit().putBoolean(name, value).apply();
    }

    public static void putInt(String name, int value) {
        com.orhanobut.logger.Logger.v("%s.put: %s, %d", PrefUtils.class.getSimpleName(), name, value);
        store.edit().putInt(name, value).apply();
    }

    public static void putDouble(String name, double value) {
        // Always throws, so no double is ever stored through this class.
        throw new UnsupportedOperationException("Some issues met with using Doubles in prefs");
    }

    public static void putFloat(String name, float value) {
        com.orhanobut.logger.Logger.v("%s.put: %s, %f", PrefUtils.class.getSimpleName(), name, value);
        store.edit().putFloat(name, value).apply();
    }

    public static void putLong(String name, long value) {
        com.orhanobut.logger.Logger.v("%s.put: %s, %d", PrefUtils.class.getSimpleName(), name, value);
        store.edit().putLong(name, value).apply();
    }

    /**
     * A null value removes the key, so later reads return the caller's default.
     */
    public static void putString(String name, String value) {
        com.orhanobut.logger.Logger.v("%s.put: %s, '%s'", PrefUtils.class.getSimpleName(), name, value);
        SharedPreferences.Editor editor = store.edit();
        if (value == null) {
            editor.remove(name);
        } else {
            editor.putString(name, value);
        }
        editor.apply();
    }

    public static void remove(String name) {
        com.orhanobut.logger.Logger.v("%s.remove: %s", PrefUtils.class.getSimpleName(), name);
        store.edit().remove(name).apply();
    }

    private static void putStringList(String name, List<String> value) {
        // Both branches build a new HashSet copy; order and repeated entries are not kept.
        Set<String> stringSet = value.size() == 0 ? new HashSet<String>() : new HashSet<>(value);

        store
                .edit()
                .putStringSet(name, stringSet)
                .apply();
    }

    private static void putStringSet(String name, Set<String> value) {
        store.edit().putStringSet(name, value).apply();
    }

    /**
     * Only values above zero are stored; anything else clears the key.
     */
    private static void putOrRemoveInt(String name, int value) {
        if (value > 0) {
            putInt(name, value);
        } else {
            remove(name);
        }
    }

    /**
     * Recent place ids, newest first, at most ten, without duplicates, kept as one JSON string.
     */
    public static class Places {

        public static void addRecentPlace(String place) {
            List<String> recentPlaces = getLastConsumedPlacesIds();
            // A String argument selects remove(Object), dropping an earlier copy so re-adding
            // moves the place to the front instead of duplicating it.
            recentPlaces.remove(place);
            recentPlaces.add(0, place);
            // At most one item can exceed the limit per call, so dropping the last one keeps the
            // cap; e.g. ten stored plus a new id gives eleven, trimmed back to ten.
            if (recentPlaces.size() > 10) {
                recentPlaces.remove(recentPlaces.size() - 1);
            }
            putString("last_consumed_places_new", gson.toJson(recentPlaces, stringListType));
        }

        public static List<String> getLastConsumedPlacesIds() {
            // The "[]" default yields an empty list when nothing is stored; Gson builds an
            // ArrayList for a List type, so addRecentPlace can modify the result.
            String json = store.getString("last_consumed_places_new", "[]");
            return gson.fromJson(json, stringListType);
        }


    }

    public static void setLastShareApp(String pkg) {
        // A null package removes the stored value.
        putString("last_share_app", pkg);
    }

    public static String getLastShareApp() {
        return getString("last_share_app", null);
    }

    /**
     * A null path clears the stored path through putString's removal rule.
     */
    public static void setActiveAudioRecordPath(String path) {
        com.orhanobut.logger.Logger.d("%s.setActiveAudioRecordPath path=%s", PrefUtils.class.getSimpleName(), path);
        putString("active_audio_record_path", path);
    }

    /**
     * Called by setProfileId and setProfileName right after their write.
     */
    public interface ProfileChangeListener { void onProfileChanged(); }
}
