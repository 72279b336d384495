/*
 * Extends preference reset so that after the base reset, PrefUtils storage is cleared too.
 */
package all.me.app.utils

import all.me.core.utils.AppPreferences
import android.content.SharedPreferences

class PreferenceStore(preferences: SharedPreferences) : AppPreferences(preferences) {
    override fun reset() {
        super.reset()
        PrefUtils.clearPrefs()
    }
}
