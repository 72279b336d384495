package all.me.core.domain

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Two sources of the same result: execute runs the one-shot load built from query params P, and
 * observe runs the observation built from register params R. Both subscribe on
 * scheduler and deliver on observeScheduler.
 */
abstract class UseCase3<T, P, R>(
        executionScheduler: Scheduler,
        private val observeScheduler: Scheduler = AndroidSchedulers.mainThread()) {

    /**
     * executionScheduler until a caller sets another before subscribing (PreviewPostModel sets
     * loadItems()).
     */
    var scheduler: Scheduler = executionScheduler

    abstract fun buildObservable(params: P): Observable<T>

    abstract fun buildRegisterObservable(params: R): Observable<T>

    fun execute(params: P): Observable<T> = buildObservable(params)
            .subscribeOn(scheduler)
            .observeOn(observeScheduler)

    fun observe(params: R): Observable<T> = buildRegisterObservable(params)
            .subscribeOn(scheduler)
            .observeOn(observeScheduler)
}
