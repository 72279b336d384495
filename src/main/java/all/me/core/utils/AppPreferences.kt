/*
 * Keeps two settings in the given SharedPreferences and reads them fresh on each access. Writes
 * use apply(), so later reads see the new value at once while the disk write happens later.
 * reset() clears every key in that store.
 */
package all.me.core.utils

import android.content.SharedPreferences

open class AppPreferences(private val preferences: SharedPreferences) : Resettable {

    var keyboardFullScreenModels: String?
        get() = preferences.getString("keyboard_full_screen_models", null)
        set(value) {
            preferences.edit().putString("keyboard_full_screen_models", value).apply()
        }

    var isDebugAnalyticsEnabled: Boolean
        get() = preferences.getBoolean("dev_settings_debug_analytics", false)
        set(value) {
            preferences.edit().putBoolean("dev_settings_debug_analytics", value).apply()
        }

    override fun reset() {
        preferences.edit().clear().apply()
    }

    companion object {
    }
}
