package all.me.core.domain

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Two sources of the same result: execute runs the one-shot load built from query params P, and
 * observe runs the observation built from register params R. Both subscribe on
 * executionScheduler and deliver on observeScheduler.
 */
abstract class UseCase3<T, P, R>(
        private val executionScheduler: Scheduler,
        private var observeScheduler: Scheduler = AndroidSchedulers.mainThread()) {

    /**
     * Replaces the scheduler that execute and observe deliver on.
     */
    fun init(observeScheduler: Scheduler) {
        this.observeScheduler = observeScheduler
    }

    abstract fun buildObservable(params: P): Observable<T>

    abstract fun buildRegisterObservable(params: R): Observable<T>

    fun execute(params: P): Observable<T> = buildObservable(params)
            .subscribeOn(executionScheduler)
            .observeOn(observeScheduler)

    fun observe(params: R): Observable<T> = buildRegisterObservable(params)
            .subscribeOn(executionScheduler)
            .observeOn(observeScheduler)
}
