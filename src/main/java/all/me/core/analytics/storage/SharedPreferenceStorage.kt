/*
 * Backs PreferenceStorage with an Android SharedPreferences, using one edit per write, and keeps a
 * set of keys that reset leaves untouched.
 */
package all.me.core.analytics.storage

import android.content.SharedPreferences

class SharedPreferenceStorage(
    private val preferences: SharedPreferences,
    private val excludePrefList : HashSet<String>
) : PreferenceStorage {

    override fun setInt(key: String, value: Int) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putInt(key, value).apply()
    }

    override fun setLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    override fun setBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    override fun getString(key: String, defValue: String): String {
        // The !! turns the platform-typed result into the non-null String the interface promises.
        return preferences.getString(key, defValue)!!
    }

    /**
     * Removes all values except the excluded keys
     */
    override fun reset() {
        // Reads a snapshot of the current keys and removes each one not excluded, each in its own
        // edit; for keys a, b and c with b excluded, a and c are removed.
        preferences.all.keys
            .filterNot {
                excludePrefList.contains(it)
            }
            .forEach(this::remove)
    }
}
