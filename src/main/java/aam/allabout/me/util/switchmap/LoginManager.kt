/*
 * Common contract for provider sign-in: login emits a LoginResult from an activity, and logout
 * emits a success flag.
 */
package aam.allabout.me.util.switchmap

import aam.allabout.me.util.result.LoginResult
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

interface LoginManager {
    fun login(activity: FragmentActivity): Observable<LoginResult>

    fun logout(): Observable<Boolean>
}
