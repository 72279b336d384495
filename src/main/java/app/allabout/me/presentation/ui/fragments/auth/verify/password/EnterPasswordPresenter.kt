/*
 * Drives the password screen: when a view attaches, it subscribes to the view's password edits,
 * sign-in clicks and forgot-password clicks, and registers each subscription with addDisposable.
 * Each edit enables or disables the sign-in button by password length. Each click starts a model
 * request that shows loading on subscribe and hides it when the request ends. On success the
 * request navigates and on failure it reports a mapped error code. Errors on the click streams
 * themselves are only logged.
 */
package app.allabout.me.presentation.ui.fragments.auth.verify.password

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.ValidationUtils
import com.orhanobut.logger.Logger
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.Pair

class EnterPasswordPresenter(
    private val model: EnterPasswordContract.Model
) : KoinMvpPresenter<EnterPasswordContract.View>(), EnterPasswordContract.Presenter {

    companion object {
        private const val TAG = "EnterPasswordPresenter"
    }

    override fun attachView(view: EnterPasswordContract.View) {
        super.attachView(view)
        // Maps each edit to true or false, so the button follows the length rule in
        // ValidationUtils for the current text.
        val enterPasswordDisposable = view.passwordChanges()
            .map { password -> ValidationUtils.isValidPasswordLength(password) }
            .subscribe(view::enableSignInButton, ::onPasswordTextChangesError)
        addDisposable(enterPasswordDisposable)

        val signInDisposable = view.signInClicks()
            .subscribe(::onSignInClicked, ::onSignInClickError)
        addDisposable(signInDisposable)

        val forgotPasswordDisposable = view.forgotPasswordClicks()
            .subscribe(::onForgotPasswordClicked, ::onForgotPasswordClickError)
        addDisposable(forgotPasswordDisposable)
    }

    private fun onPasswordTextChangesError(error: Throwable) {
        Logger.e(error, "EnterPasswordPresenter.passwordTextChanges")
    }

    private fun onSignInClicked(data: Pair<String, String>) {
        val (email, password) = data

        // Each click starts its own request alongside any still running, and each one is tracked
        // with addDisposable.
        val singInDisposable = model.signIn(email, password)
            .doOnSubscribe(Consumer { view?.showLoading() })
            .doFinally(Action { view?.hideLoading() })
            .subscribe(::onSignInNext, ::onSignInError)
        addDisposable(singInDisposable)

    }

    private fun onSignInClickError(error: Throwable) {
        Logger.e(error, "EnterPasswordPresenter.onSignInClickError")
    }

    private fun onForgotPasswordClicked(email: String) {
        val forgotPasswordDisposable = model.forgotPassword(email)
            .doOnSubscribe(Consumer { view?.showLoading() })
            .doFinally(Action { view?.hideLoading() })
            .subscribe(::onForgotPasswordNext, ::onForgotPasswordError)
        addDisposable(forgotPasswordDisposable)
    }

    private fun onForgotPasswordClickError(error: Throwable) {
        Logger.e(error, "EnterPasswordPresenter.onForgotPasswordClickError")
    }

    /**
     * The Boolean is ignored, so any emitted value, even false, navigates home.
     */
    private fun onSignInNext(@Suppress("UNUSED_PARAMETER") result: Boolean) {
        router.navigateTo("tag_screen_home")
    }

    private fun onSignInError(error: Throwable) {
        onError(ErrorMapper.getErrorCode(error, TAG, "onSignInError"))
    }

    private fun onForgotPasswordNext(@Suppress("UNUSED_PARAMETER") result: Boolean) {
        router.navigateTo("tag_fragment_forgot_password_info", null)
    }

    private fun onForgotPasswordError(error: Throwable) {
        onError(ErrorMapper.getErrorCode(error, TAG, "onSignInError"))
    }
}
