package aam.allabout.me.util.switchmap

import aam.allabout.me.util.result.ActivityResult
import aam.allabout.me.util.result.LoginResult
import all.me.app.net.model.auth.LoginType
import androidx.fragment.app.FragmentActivity
import com.orhanobut.logger.Logger
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class FacebookLoginManager(private val mSubject: PublishSubject<ActivityResult>) : LoginManager {
    override fun login(activity: FragmentActivity): Observable<LoginResult> {
        // Changing this list changes what the user is asked to grant at login.
        val permissions =
            listOf("email", "public_profile", "user_gender", "user_birthday", "user_hometown", "user_location")
        // Runs once per login call, before any subscription, unlike the work inside create.
        aam.allabout.me.util.switchmap.LoginManager.a().b()

        return Observable.create(ObservableOnSubscribe { emitter ->
            val callbackManager = CallbackManager.Factory.create()
            mSubject.c(1).a(Consumer {
                // Passes the raw request code, result code and data through, so the callback
                // registered below can match its own request.
                callbackManager.onActivityResult(it.requestCode, it.resultCode, it.data)
            }, Consumer {
                emitter.a(it)
                emitter.c()
            })
            // The callback is registered before the login request is made with the permission
            // list.
            aam.allabout.me.util.switchmap.LoginManager.a().apply {
                a(callbackManager, createCallback(emitter))
                a(activity, permissions)
            }
        })
    }

    override fun logout(): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            GraphRequest(AccessToken.a(), PERMISSIONS_PATH, null, HttpMethod.DELETE,
                GraphRequest.Callback { response ->
                    val error = response.a()

                    Logger.d("%s.GraphResponse error = %s", LOG_TAG, error?.e())

                    // The response error never changes the outcome; true is passed regardless, and
                    // the error only goes into the message.
                    emitter.a(true)
                    emitter.c()
                }).j()
        })
    }

    private fun createCallback(emitter: ObservableEmitter<LoginResult>) =
        object : FacebookCallback<aam.allabout.me.util.result.LoginResult> {
            override fun onSuccess(result: aam.allabout.me.util.result.LoginResult) {
                emitter.a(result.toLoginResult())
                emitter.c()
            }

            // A cancel passes neither result nor error, unlike the Google manager, which reports
            // SIGN_IN_CANCELLED.
            override fun onCancel() {
                emitter.c()
            }

            override fun onError(error: FacebookException) {
                emitter.a(error)
                emitter.c()
            }
        }

    /**
     * Tags the converted result FACEBOOK.
     */
    private fun aam.allabout.me.util.result.LoginResult.toLoginResult() = LoginResult(LoginType.FACEBOOK, a().d())

    companion object {
        // Graph API path; a DELETE on it revokes the permissions granted to the app.
        private const val PERMISSIONS_PATH = "/me/permissions/"
        private const val LOG_TAG = "FacebookLogin"
    }
}
