package all.me.core.data.repository

import all.me.core.data.wrapper.QueryWrapper
import io.objectbox.reactive.DataTransformer
import io.reactivex.Observable

/**
 * Emits the current query result on subscribe and again on every change, and never completes.
 * Disposing the Observable cancels the ObjectBox subscription.
 */
fun <T> QueryWrapper<T>.observable(): Observable<List<T>> = Observable.create<List<T>> { emitter ->
    val subscription = subscribe().observer { if (!emitter.isDisposed) emitter.onNext(it) }
    emitter.setCancellable { subscription.cancel() }
}

/**
 * Like observable(), but ObjectBox hands each result over from a pool thread of its own, an older
 * one possibly last: the results pass one at a time and each reads the query afresh.
 */
fun <T> QueryWrapper<T>.freshObservable(): Observable<List<T>> = observable().serialize().map { find() }

/**
 * Unlike observable(), skips the initial result and emits only after the data changes.
 */
fun <T> QueryWrapper<T>.onlyChangesObservable(): Observable<List<T>> = Observable.create<List<T>> { emitter ->
    val subscription = subscribe().onlyChanges().observer { if (!emitter.isDisposed) emitter.onNext(it) }
    emitter.setCancellable { subscription.cancel() }
}

fun <FROM, TO : Any> QueryWrapper<FROM>.mappedChangesObservable(transformer: DataTransformer<List<FROM>, TO>): Observable<TO> =
        Observable.create<TO> { emitter ->
            val subscription = subscribe().onlyChanges().transform(transformer).observer { if (!emitter.isDisposed) emitter.onNext(it) }
            emitter.setCancellable { subscription.cancel() }
        }

/**
 * Like observable(), emits the current result on subscribe and again on every change, each passed
 * through the transformer first.
 */
fun <FROM, TO : Any> QueryWrapper<FROM>.transformedObservable(transformer: DataTransformer<List<FROM>, TO>): Observable<TO> =
        Observable.create<TO> { emitter ->
            val subscription = subscribe().transform(transformer).observer { if (!emitter.isDisposed) emitter.onNext(it) }
            emitter.setCancellable { subscription.cancel() }
        }
