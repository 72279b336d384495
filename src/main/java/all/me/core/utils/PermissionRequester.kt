/*
 * Checks and requests runtime permissions with results as Observables, using an abstract base that
 * hands every call to one RxPermissions instance built from either a FragmentActivity or a
 * Fragment. A request first checks whether all the given permissions are already granted and, if
 * so, emits true without prompting. Otherwise it asks only for the ungranted ones in one combined
 * request and emits true only if each was granted. The location helpers go through the same check
 * and request path using fine location.
 */
package all.me.core.utils

import android.Manifest
import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import org.koin.core.KoinComponent

interface PermissionRequester {
    fun isLocationPermissionGranted(): Boolean
    fun requestLocationPermission(): Observable<Boolean>
    fun requestPermissions(vararg permissions: String): Observable<Boolean>
    /**
     * A default alias that forwards its varargs to requestPermissions, so implementations only
     * need to supply the latter.
     */
    fun request(vararg permissions: String): Observable<Boolean> = requestPermissions(*permissions)
    fun areAllPermissionsGranted(vararg permissions: String): Boolean
    fun isPermissionGranted(permission: String): Boolean
    fun shouldShowRationale(activity: Activity, permission: String): Observable<Boolean>

    companion object {}

    abstract class BasePermissionRequester : PermissionRequester, KoinComponent {

        /**
         * Set by whichever constructor runs; every grant check, request and rationale query goes
         * through this one instance.
         */
        private val rxPermissions: RxPermissions

        constructor(activity: FragmentActivity) {
            rxPermissions = RxPermissions(activity)
        }

        constructor(fragment: Fragment) {
            rxPermissions = RxPermissions(fragment)
        }

        override fun isPermissionGranted(permission: String): Boolean {
            return rxPermissions.isGranted(permission)
        }

        override fun areAllPermissionsGranted(vararg permissions: String): Boolean {
            // Checks every permission before reducing, and an empty argument list yields true.
            return permissions.map { isPermissionGranted(it) }.all { it }
        }

        private fun filterUngranted(vararg permissions: String): Array<out String> {
            return permissions.filterNot { isPermissionGranted(it) }.toTypedArray()
        }

        override fun requestPermissions(vararg permissions: String): Observable<Boolean> {
            return if (areAllPermissionsGranted(*permissions)) {
                Observable.just(true)
            } else {
                // Only the ungranted permissions are asked for, and all() folds the emitted
                // results into one Boolean that is true only if every result was granted.
                rxPermissions.requestEachCombined(*filterUngranted(*permissions))
                    .all { it.granted }
                    .toObservable()
            }
        }

        override fun shouldShowRationale(activity: Activity, permission: String): Observable<Boolean> {
            return rxPermissions.shouldShowRequestPermissionRationale(activity, permission)
        }

        override fun requestLocationPermission(): Observable<Boolean> {
            // Only fine location is requested here; coarse location is neither asked for nor
            // checked.
            return requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        override fun isLocationPermissionGranted(): Boolean {
            return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
