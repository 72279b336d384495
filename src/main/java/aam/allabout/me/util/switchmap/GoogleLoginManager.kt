/*
 * Signs in with Google and emits the account's ID token, and signs out through the Google sign-in
 * client, each as an Rx Observable. When subscribed, login listens for the next item on the shared
 * activity-result subject and then starts the sign-in activity with a fixed request code. The
 * hosting activity must push its result into the subject; handleActivityResult then turns that
 * result into a login result or an ApiException. Logout needs no activity, so it builds its client
 * from the application context held by AppSettings.
 */
package aam.allabout.me.util.switchmap

import aam.allabout.me.util.result.ActivityResult
import aam.allabout.me.util.result.LoginResult
import all.me.app.net.model.auth.LoginType
import all.me.core.utils.settings.AppSettings
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.orhanobut.logger.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class GoogleLoginManager(private val mSubject: PublishSubject<ActivityResult>, private val app: AppSettings) :
    LoginManager {
    override fun login(activity: FragmentActivity): Observable<LoginResult> {
        // Each subscription starts its own sign-in flow, and subscribing again launches the
        // sign-in screen again.
        return Observable.create(ObservableOnSubscribe { emitter ->
            mSubject.take(1).subscribe(Consumer { activityResult ->
                handleActivityResult(activityResult, emitter)
            }, Consumer {
                emitter.onError(it)
                emitter.onComplete()
            })

            val client = GoogleSignIn.getClient(activity, buildSignInOptions())

            // Its result is recognised by KEY_GOOGLE_REQUEST_CODE, 10000, when it comes back
            // through the subject.
            activity.startActivityForResult(client.signInIntent, KEY_GOOGLE_REQUEST_CODE)
        })
    }

    override fun logout(): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            val client = GoogleSignIn.getClient(app.getContext(), buildSignInOptions())
            client.signOut().addOnCompleteListener {
                Logger.d("%s.signOut isSuccessful = %b", LOG_TAG, it.isSuccessful)

                // Emits true whether or not sign-out succeeded; the outcome is only logged.
                emitter.onNext(true)
                emitter.onComplete()
            }
        })
    }

    /**
     * Requesting an ID token with the web client ID makes the signed-in account carry the idToken
     * that login emits.
     */
    private fun buildSignInOptions() =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(WEB_CLIENT_ID)
            .build()

    private fun handleActivityResult(activityResult: ActivityResult, emitter: ObservableEmitter<LoginResult>) {
        // An RESULT_OK result with the matching code is parsed. A cancelled result with that code
        // becomes SIGN_IN_CANCELLED. Anything else, including a result with another request code,
        // becomes SIGN_IN_FAILED.
        if (activityResult.requestCode == KEY_GOOGLE_REQUEST_CODE && activityResult.resultCode == Activity.RESULT_OK) {
            try {
                val result = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                    .getResult(ApiException::class.java)

                // If the account or its ID token is null, nothing is emitted and the stream just
                // completes.
                result?.idToken?.let {
                    emitter.onNext(LoginResult(LoginType.GOOGLE, it))
                }
            } catch (e: ApiException) {
                // A failed sign-in task surfaces here as the ApiException thrown by getResult.
                emitter.onError(e)
            }
        } else if (activityResult.requestCode == KEY_GOOGLE_REQUEST_CODE &&
            activityResult.resultCode == Activity.RESULT_CANCELED
        ) {
            emitter.onError(ApiException(Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        } else {
            emitter.onError(ApiException(Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)))
        }

        // Reached on every branch, so each handled result ends the stream.
        emitter.onComplete()
    }

    companion object {
        private const val WEB_CLIENT_ID =
            "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
        private const val KEY_GOOGLE_REQUEST_CODE = 10000
        private const val LOG_TAG = "GoogleLogin"
    }
}
