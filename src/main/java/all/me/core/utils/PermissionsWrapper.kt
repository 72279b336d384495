package all.me.core.utils

import io.reactivex.Observable

/**
 * One permission (or group) bound to its screen: whether it is granted, and asking for it.
 */
interface PermissionsWrapper {
    fun isGranted(): Boolean
    fun request(): Observable<Boolean>
}
