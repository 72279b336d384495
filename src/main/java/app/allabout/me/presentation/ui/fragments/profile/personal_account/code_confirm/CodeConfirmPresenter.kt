/*
 * Drives a code-confirmation screen: on attach it subscribes to the view's resend clicks, code
 * edits, code-complete events and submit requests, sending each to a handler, and then starts or
 * resumes a resend countdown. The countdown is a one-second interval kept in timerDisposable, and
 * starting a new one disposes the previous one. When it finishes, the resend button style is
 * restored. A resendStartTime set before attachView lets the screen resume the remaining seconds
 * instead of restarting at 60. Subclasses supply the resend request and the handling of a
 * submitted code.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm

import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.BaseFragmentView
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import java.util.Locale
import java.util.concurrent.TimeUnit
import all.me.core.utils.SchedulerProvider

abstract class CodeConfirmPresenter<V> : BaseRequestCodePresenter<V>(), CodeConfirmContract.PresenterContract
        where V : BaseFragmentView, V: CodeConfirmContract.ViewContract {

    companion object {}

    private var timerDisposable: Disposable? = null

    // -1 means no start time was recorded, so the next updateResendTimer treats this as a fresh
    // send.
    var resendStartTime = -1L
        private set

    override fun setTimerStartTime(timeMillis: Long) {
        resendStartTime = timeMillis
    }

    fun updateResendTimer() {
        if (resendStartTime == -1L) {
            showCodeSent()
            beginTimer(60)
        } else {
            // For example, a start 45,000 ms ago gives delta 45 and a 15-second timer. A delta of
            // 60 or more enables resend at once.
            val timeDelta = System.currentTimeMillis() - resendStartTime
            val delta = TimeUnit.MILLISECONDS.toSeconds(timeDelta)

            if (delta >= 60L) {
                view?.applyResendButtonStyle()
            } else {
                beginTimer(60L - delta)
            }
        }
    }

    override fun attachView(view: V) {
        super.attachView(view)
        // Each click subscribes to a new resend request. Success shows the code as sent and
        // restarts a 60-second timer. An error in the click stream itself is only logged and ends
        // that subscription.
        addDisposable(view.observeResendClicks().subscribe({

            addDisposable(getResendObservable().subscribe(
                    { onNext() }, { onResendObservableError(it) }))
        }, { onError(it) }))

        addDisposable(view.observeCodeChanges().subscribe({ onNextCodeTextChange() }, { onError(it) }))

        // Only the length of the completed code reaches the handler.
        addDisposable(view.observeCodeComplete()
                .map { it.length }
                .subscribe(
                        { onNextCodeTextComplete(it) },
                        { onError(it) }))

        addDisposable(view.observeSendRequests().subscribe({ onCodeSubmitted(it) }, { onError(it) }))

        // This runs after the subscriptions, while the view is attached, so the timer styles and
        // texts reach it.
        updateResendTimer()
    }


    override fun getCodeLength(): Int {
        return  PrefUtils.getTransactionConfirmCodeLength()
    }

    //send click
    protected abstract fun onCodeSubmitted(code: String)

    protected abstract fun getResendObservable(): Observable<String>

    protected fun subscribeToResend(disposable: Disposable) = addDisposable(disposable)

    private fun onError(e: Throwable) {
        Logger.e(e, "CodeConfirmPresenter.onError")
    }

    private fun onResendObservableError(e: Throwable) {
        Logger.e(e, "CodeConfirmPresenter.onResendObservableError")
        view?.showResendError(ErrorMapper.getErrorCode(e, "CodeConfirmPresenter", "onResendObservableError") as NetworkException)
    }

    private fun onNext() {
        Logger.d("CodeConfirmPresenter.onResendObservableNext code=*")
        showCodeSent()
        beginTimer(60)
    }

    private fun enableResendButton() {
        view?.applyResendButtonStyle()
    }

    private fun onNextCodeTextChange() {
        view?.hideError()
    }

    // With a code length of 6: entering 7 reports WRONG_CODE, 6 hides the error and starts the
    // transfer, and 5 only hides the error.
    private fun onNextCodeTextComplete(enteredLength:Int) {
        val codeLength = getCodeLength()
        if(enteredLength>codeLength){
            (view as CodeConfirmContract.ViewContract?)?.onError(ErrorCode.WRONG_CODE)
        }else if(enteredLength==codeLength){
            view?.hideError()
            view?.makeTransfer()
        }else if(enteredLength<codeLength){
            view?.hideError()
        }
    }

    // Counts down once per second to zero, then re-enables the resend button
    private fun beginTimer(remainingSeconds: Long) {
        Logger.d("CodeConfirmPresenter.beginTimer remaining=$remainingSeconds")
        view?.applyTimerButtonStyle()

        // Disposing first keeps two countdowns from writing to the view at the same time.
        timerDisposable?.dispose()

        // With 15 remaining, this emits 15, 14 … 0. takeUntil passes the 0 and then completes,
        // which triggers enableResendButton. View updates run on the main thread.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map { remainingSeconds - it }
                .takeUntil(Predicate<Long> { it <= 0L })
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({ updateTimer(it) }, { onError(it) }, { enableResendButton() })

        // Registering the timer releases it together with the presenter's other subscriptions.
        timerDisposable?.let { addDisposable(it) }
    }

    private fun formatTime(seconds: Long): String {
        // For example, 75 seconds gives "1:15" and 9 gives "0:09".
        return String.format(Locale.getDefault(), "%d:%02d",
                TimeUnit.SECONDS.toMinutes(seconds),
                TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)))
    }

    private fun updateTimer(seconds: Long) {
        view?.showResendTimer(formatTime(seconds))
    }

    private fun showCodeSent() {
        view?.sendResult(CodeSendInfo(getCodeMaxLength(), System.currentTimeMillis()))
    }
}
