package all.me.core.utils

import all.me.core.utils.settings.AppSettings
import io.reactivex.Observable

/**
 * Delegates both checks to AppSettings and holds no state of its own.
 */
class LocationPermissionChecker(private val app: AppSettings) {

    fun observeLocationEnabled(): Observable<Boolean> = app.observeEnabled

    fun isLocationEnabled(): Boolean = app.isEnabled
}
