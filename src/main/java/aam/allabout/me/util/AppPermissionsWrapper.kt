package aam.allabout.me.util

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * Runtime permissions of an activity, answered together: true only when all are granted.
 */
class AppPermissionsWrapper private constructor(private val permissions: RxPermissions) {

    fun request(vararg names: String): Observable<Boolean> =
        permissions.requestEachCombined(*names).map { it.granted }

    companion object {
        @JvmStatic
        fun from(activity: FragmentActivity) = AppPermissionsWrapper(RxPermissions(activity))
    }
}
