/*
 * Drives social sign-in. Each provider choice from the view becomes a provider login, its token is
 * exchanged with the backend through TokenAuthUseCase, and the backend's answer decides whether
 * the hints screen or the home screen opens. After a backend outcome with a view attached, both
 * Facebook and Google sessions are logged out. A backend error is reported only once that logout
 * emits. Subscriptions are registered through addDisposable.
 */
package aam.allabout.me.presentation.ui.auth

import aam.allabout.me.presentation.ui.auth.AuthContract.AuthPresenterContract
import aam.allabout.me.presentation.ui.auth.AuthContract.AuthView
import aam.allabout.me.presentation.ui.intro.base.AbstractIntroPresenterView
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.switchmap.LoginErrorMapper
import aam.allabout.me.util.switchmap.LoginManagerFactory
import aam.allabout.me.util.result.LoginResult
import all.me.app.domain.usecase.auth.TokenAuthUseCase
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.auth.LoginType
import androidx.fragment.app.FragmentActivity
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class AuthPresenter(
    private val socialLogin: LoginManagerFactory,
    private val loginBySocialUseCase: TokenAuthUseCase
) : AbstractIntroPresenterView<AuthView>(),
    AuthPresenterContract {

    override fun attachView(view: AuthView) {
        super.attachView(view)

        // A provider login runs only when AppUtils.isInternetConnected passes; each LoginResult goes to
        // loginBySocial.
        addDisposable(view.socialLoginSelections
            .flatMap({ (first, second) ->
                val activity : FragmentActivity = first
                val type : LoginType = second
                // When offline, the error is shown at once and the choice yields no login result,
                // so later choices are still handled.
                if (AppUtils.isInternetConnected()) {
                    socialLogin.createManager(type)
                        .login(activity)
                        .onErrorResumeNext(Function<Throwable, Observable<LoginResult>> {
                            onSocialLoginError(it)
                            Observable.empty()
                        })
                } else {
                    view.onError(ErrorCode.NO_INTERNET_CONNECTION)
                    NoInternetFunction.apply(Pair(activity, type))
                }
            })
            .subscribe(Consumer { loginBySocial(it) }, ErrorLogConsumer))
    }

    private fun loginBySocial(loginResult: LoginResult) {
        // If the view has already detached, the result is dropped and no backend call is made.
        if (hasView()) {
            view.showProgress()
            // The provider name is lowercased for the backend. For example, LoginType.GOOGLE
            // becomes "google".
            val input = loginBySocialUseCase.execute(
                TokenAuthUseCase.Params(loginResult.token, loginResult.loginType.name.toLowerCase())
            )

            val disposable = input.subscribe(Consumer { onLoginBySocialNext(it) }, Consumer { onLoginBySocialError(it) })
            addDisposable(disposable)
        }
    }

    private fun onLoginBySocialNext(firstAuth : Boolean) {
        Logger.d("AuthPresenter.onLoginBySocialNext firstAuth=$firstAuth")
        if (hasView()) {
            view.hideProgress()

            // When the use case emits true, the hints screen opens. Otherwise home becomes the new
            // root screen.
            if (firstAuth) {
                navigateTo(SCREEN_HINTS, null)
            } else {
                openHomeScreen()
            }
            // No error is passed here, so the logout result only ends the flow.
            logoutSocial()
        }
    }

    private fun onLoginBySocialError(e: Throwable) {
        if (hasView()) {
            view.hideProgress()

            Logger.e(e, "AuthPresenter.onLoginBySocialError")
            // The backend error is held until the provider logout emits, and onSocialLogoutNext
            // then reports it.
            logoutSocial(e)
        }
    }

    private fun onSocialLoginError(e : Throwable) {
        // Turns the provider failure into an error code before showing it.
        val code = LoginErrorMapper.mapError(e)
        Logger.e(e, "AuthPresenter.onSocialLoginError errorCode=$code")
        view.onError(code)
    }

    private fun logoutSocial(e : Throwable? = null) {
        addDisposable(socialLogoutStatus.subscribe(Consumer { onSocialLogoutNext(it, e) }, Consumer { onSocialLogoutError(it) }))
    }

    /**
     * The combined logout flag b is not read. Only the carried error decides whether an error is
     * shown.
     */
    private fun onSocialLogoutNext(b: Boolean?, e : Throwable?) {
        if (e != null) {
            Logger.e(e, "AuthPresenter.onSocialLogoutNext")
            view.onError(ErrorMapper.getErrorCode(e, "AuthPresenter", "onSocialLogoutNext"))
        }
    }

    /**
     * A logout failure is only logged, so an error carried from onLoginBySocialError is not shown
     * on this path.
     */
    private fun onSocialLogoutError(e : Throwable) {
        Logger.e(e, "AuthPresenter.onSocialLogoutError")
    }

    /**
     * Builds a new zip of both provider logouts on each access. It emits only after both have
     * emitted and combines their flags with AND, so true and false gives false.
     */
    private val socialLogoutStatus : Observable<Boolean>
        get() {
            val facebookLogout = socialLogin.createManager(LoginType.FACEBOOK).logout()
            val googleLogout = socialLogin.createManager(LoginType.GOOGLE).logout()

            return Observable.zip(facebookLogout, googleLogout, AuthPresenterAndFunction)
        }

    companion object {
        /**
         * Navigation key passed to navigateTo when the use case reports true.
         */
        const val SCREEN_HINTS = "tag_screen_hints"
    }

    private object AuthPresenterAndFunction : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(o: Boolean, o2: Boolean): Boolean = o && o2
    }

    /**
     * Offline fallback that ignores its input and completes without emitting.
     */
    private object NoInternetFunction : Function<Pair<FragmentActivity, LoginType>, Observable<LoginResult>> {
        override fun apply(t: Pair<FragmentActivity, LoginType>): Observable<LoginResult> = Observable.empty()
    }

    /**
     * Logs an error that ends the choice stream. After that, no further choices are processed.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) = logError(t)

        private fun logError(e: Throwable) {
            Logger.e(e, "AuthPresenter")
        }
    }
}
