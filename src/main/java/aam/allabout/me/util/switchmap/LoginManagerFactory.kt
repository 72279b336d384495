/*
 * Builds the login manager for a login type and hands on the shared activity-result subject, plus
 * AppSettings for Google. Each call returns a new instance. The when has no else branch, so it
 * compiles only because FACEBOOK and GOOGLE cover every LoginType.
 */
package aam.allabout.me.util.switchmap

import aam.allabout.me.util.result.ActivityResult
import all.me.app.net.model.auth.LoginType
import all.me.core.utils.settings.AppSettings
import io.reactivex.subjects.PublishSubject

class LoginManagerFactory(private val mSubject: PublishSubject<ActivityResult>, private val app: AppSettings) {
    fun createManager(loginType: LoginType): LoginManager = when (loginType) {
        LoginType.FACEBOOK -> FacebookLoginManager(mSubject)
        LoginType.GOOGLE -> GoogleLoginManager(mSubject, app)
    }
}
