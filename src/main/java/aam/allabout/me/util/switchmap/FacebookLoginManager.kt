/*
 * Signs in through the Facebook SDK and revokes the app's Facebook permissions on logout, each as
 * an Rx Observable. When subscribed, login creates a callback manager and forwards the next item
 * from the shared activity-result subject into it. It registers a callback that turns the SDK
 * outcome into emitter events, then starts the read-permission login. The login only finishes
 * after the hosting activity pushes its result into the subject.
 */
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
        val permissions =
            listOf("email", "public_profile", "user_gender", "user_birthday", "user_hometown", "user_location")
        // Runs when login is called, before any subscription, so any existing SDK session is
        // cleared even if the Observable is never subscribed.
        com.facebook.login.LoginManager.getInstance().logOut()

        return Observable.create(ObservableOnSubscribe { emitter ->
            val callbackManager = CallbackManager.Factory.create()
            // Only the first activity result after subscription is forwarded, whatever its request
            // code; the callback manager decides whether that result belongs to Facebook.
            mSubject.take(1).subscribe(Consumer {
                callbackManager.onActivityResult(it.requestCode, it.resultCode, it.data)
            }, Consumer {
                // An error from the subject itself ends the login stream with that error.
                emitter.onError(it)
                emitter.onComplete()
            })
            com.facebook.login.LoginManager.getInstance().apply {
                registerCallback(callbackManager, createCallback(emitter))
                logInWithReadPermissions(activity, permissions)
            }
        })
    }

    override fun logout(): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            GraphRequest(AccessToken.getCurrentAccessToken(), PERMISSIONS_PATH, null, HttpMethod.DELETE,
                GraphRequest.Callback { response ->
                    val error = response.getError()

                    Logger.d("%s.GraphResponse error = %s", LOG_TAG, error?.getErrorMessage())

                    // Emits true whatever the Graph response contains; an error is only logged, so
                    // logout never fails through this path.
                    emitter.onNext(true)
                    emitter.onComplete()
                }).executeAsync()
        })
    }

    private fun createCallback(emitter: ObservableEmitter<LoginResult>) =
        object : FacebookCallback<com.facebook.login.LoginResult> {
            override fun onSuccess(result: com.facebook.login.LoginResult) {
                emitter.onNext(result.toLoginResult())
                emitter.onComplete()
            }

            override fun onCancel() {
                // A cancelled login completes without an item, so subscribers see an empty stream
                // rather than an error.
                emitter.onComplete()
            }

            override fun onError(error: FacebookException) {
                emitter.onError(error)
                emitter.onComplete()
            }
        }

    /**
     * Keeps only the access token string, tagged as a Facebook login.
     */
    private fun com.facebook.login.LoginResult.toLoginResult() = LoginResult(LoginType.FACEBOOK, accessToken.token)

    companion object {
        // Sending DELETE to this Graph path revokes the permissions the user granted to the app.
        private const val PERMISSIONS_PATH = "/me/permissions/"
        private const val LOG_TAG = "FacebookLogin"
    }
}
