/*
 * Drives a code-entry screen. On attach it sends the expected code length to the view, subscribes
 * to the view's code-change, code-complete and resend-click streams, and starts a 60-second resend
 * countdown. A completed code goes to the subclass's verifyCodeObservable and a resend click to
 * resendCodeObservable; each shows loading first and hides it on a result or an error. A
 * successful resend restarts the countdown, which keeps the resend button disabled until it
 * reaches zero.
 */
package aam.allabout.me.presentation.ui.fragments.code_verification

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationPresenter
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseVerifyCodePresenter<V> : KoinMvpPresenter<V>(), CodeVerificationPresenter
        where V : BaseFragmentView, V : CodeVerificationContract.CodeVerificationView {

    // Kept apart from the other subscriptions so beginTimer can dispose the running countdown
    // before starting a new one; otherwise two countdowns would update the view at once.
    private var timerDisposable: Disposable? = null

    protected open val codeLength: Int
        get() = PrefUtils.getLoginCodeLength()

    override fun attachView(view: V) {
        super.attachView(view)
        view.setCodeLength(codeLength)

        // The view streams only log errors, and under RxJava an error ends that subscription, so
        // the stream stops delivering events afterwards.
        addDisposable(view.observeCodeChanges().subscribe(Function1Consumer(::handleCodeTextChanged), Function1Consumer(::onError)))
        addDisposable(view.observeCodeComplete().subscribe(Function1Consumer(::handleCodeTextCompleted), Function1Consumer(::onError)))
        addDisposable(view.observeResendClicks().subscribe(Function1Consumer(::handleResendButtonClick), Function1Consumer(::onError)))
        // Each attach starts a fresh 60-second countdown, so resend stays disabled right after the
        // screen is shown.
        beginTimer(60)
    }

    private fun handleCodeTextChanged(code: String) {
        view?.clearError()
    }

    private fun handleCodeTextCompleted(code: String) {
        view?.showLoading()
        addDisposable(verifyCodeObservable(code)
                .subscribe(Function1Consumer(::onCodeVerified), Function1Consumer(::onVerifyCodeObservableError)))
    }

    private fun handleResendButtonClick(unit: Unit) {
        view?.showLoading()
        addDisposable(resendCodeObservable()
                .subscribe(Function1Consumer(::onResendCodeObservableNext), Function1Consumer(::onResendCodeObservableError)))
    }

    protected abstract fun verifyCodeObservable(code: String): Observable<Boolean>
    protected abstract fun resendCodeObservable(): Observable<String>

    // The default ignores whether the value is true or false and always calls onRetry; subclasses
    // override this to act on the result.
    protected open fun onCodeVerified(verified: Boolean) {
        view?.onRetry()
        view?.hideLoading()
    }

    private fun onVerifyCodeObservableError(e: Throwable) {
        view?.hideLoading()
        // Verification failures reach the view through onError, while resend failures use
        // showApiError.
        val code = ErrorMapper.getErrorCode(e, "VerifyCodePresenter", "onVerifyCodeObservableError")
        view?.onError(code)
    }

    private fun onResendCodeObservableNext(code: String) {
        view?.hideLoading()
        beginTimer(60)
    }

    private fun onResendCodeObservableError(e: Throwable) {
        view?.hideLoading()
        val code = ErrorMapper.getErrorCode(e, "VerifyCodePresenter", "onResendCodeObservableError")
        view?.showApiError(code)
    }

    private fun onError(e: Throwable) {
        Logger.e(e, "VerifyCodePresenter.onError")
    }

    // Example with 60: interval ticks 0, 1, 2 and so on map to 60, 59, 58 and so on; takeUntil
    // passes 0 and then completes, so the view shows "60" down to "00" and then timerElapsed runs.
    private fun beginTimer(remaining: Long) {
        Logger.d("VerifyCodePresenter.beginTimer remaining=$remaining")
        view?.setResendEnabled(false)
        // Disabling resend and dropping any earlier countdown happen before the new one starts.
        timerDisposable?.dispose()
        // Counts down from the remaining seconds and completes once zero is reached
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(RemainingTimeMapper(remaining))
                .takeUntil(ZeroTimePredicate)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(Function1Consumer(::updateTimer), Function1Consumer(::onError), Function0Action(::timerElapsed))
        // The countdown is also registered through addDisposable, like the view subscriptions.
        timerDisposable?.let { addDisposable(it) }
    }

    private fun updateTimer(time: Long) {
        view?.showResendTimer(formatTimer(time))
    }

    // Runs only on completion, which re-enables resend and clears the countdown text.
    private fun timerElapsed() {
        view?.setResendEnabled(true)
        view?.showResendTimer("")
    }

    private fun formatTimer(time: Long): String {
        // Pads to two digits: 5 becomes "05" and 60 stays "60".
        return String.format(Locale.getDefault(), "%02d", TimeUnit.SECONDS.toSeconds(time))
    }
}
