package all.me.core.domain

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A use case without scheduler arguments: the work is subscribed on io, results arrive on the main
 * thread.
 */
abstract class UseCase<T, P> {

    abstract fun buildUseCaseObservable(params: P): Observable<T>

    fun execute(params: P): Observable<T> = buildUseCaseObservable(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
