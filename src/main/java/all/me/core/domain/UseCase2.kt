package all.me.core.domain

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * execute subscribes the built Observable on executionScheduler and delivers its results on
 * observeScheduler (by default io and the main thread).
 */
abstract class UseCase2<T, P>(
        private val executionScheduler: Scheduler = Schedulers.io(),
        private val observeScheduler: Scheduler = AndroidSchedulers.mainThread()) {

    abstract fun buildUseCaseObservable(params: P): Observable<T>

    open fun execute(params: P): Observable<T> = buildUseCaseObservable(params)
            .subscribeOn(executionScheduler)
            .observeOn(observeScheduler)
}
