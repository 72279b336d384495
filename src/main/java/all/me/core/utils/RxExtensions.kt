/*
 * Adds RxJava Observable helpers that let each item be handled together with the item before it.
 * They do this by misusing distinctUntilChanged: its comparer always returns false, so nothing is
 * filtered. The combineLatestWithIndex functions combine two to five sources. Each one tags the
 * combined value with the position of the source that emitted last. That position is written into
 * a captured local by doOnNext and read later by mapWithPrevious. The locals are created once per
 * function call, so every subscription to the same returned Observable shares them.
 */
package all.me.core.utils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5

// The comparer never reports equality, so every item still passes through.
fun <T> Observable<T>.doWithPrevious(action: (T, T) -> Unit): Observable<T> = distinctUntilChanged { old, new ->
    action(old, new)
    false
}

/**
 * oldItem is set by the comparer just before map sees the same item. The comparer does not run for
 * the first item, so the items a, b, c give action(null, a), action(a, b) and action(b, c).
 */
fun <T, R> Observable<T>.mapWithPrevious(action: (T?, T) -> R): Observable<R> {
    var oldItem: T? = null

    return distinctUntilChanged { old, _ ->
        oldItem = old
        false
    }.map { action(oldItem, it) }
}

fun <T1, T2, R : Any> combineLatestWithIndex2(observable1: Observable<T1>, observable2: Observable<T2>, function: (T1, T2) -> R): Observable<Pair<R, Int>> {
    // This stays -1 until a source emits. combineLatest only emits after every source has emitted
    // once, so it is already 0 or higher when read. With sources A then B, the first value is
    // tagged 0 by withIndex, not 1.
    var index = -1
    return Observable.combineLatest(
            observable1.doOnNext { index = 0 },
            observable2.doOnNext { index = 1 },
            BiFunction { t1: T1, t2: T2 -> function(t1, t2) })
            .mapWithPrevious { previous, value -> withIndex(previous, value, index) }
}

fun <T1, T2, T3, R : Any> combineLatestWithIndex3(observable1: Observable<T1>, observable2: Observable<T2>, observable3: Observable<T3>, function: (T1, T2, T3) -> R): Observable<Pair<R, Int>> {
    var index = -1
    return Observable.combineLatest(
            observable1.doOnNext { index = 0 },
            observable2.doOnNext { index = 1 },
            observable3.doOnNext { index = 2 },
            Function3 { t1: T1, t2: T2, t3: T3 -> function(t1, t2, t3) })
            .mapWithPrevious { previous, value -> withIndex(previous, value, index) }
}

fun <T1, T2, T3, T4, R : Any> combineLatestWithIndex4(observable1: Observable<T1>, observable2: Observable<T2>, observable3: Observable<T3>, observable4: Observable<T4>, function: (T1, T2, T3, T4) -> R): Observable<Pair<R, Int>> {
    var index = -1
    return Observable.combineLatest(
            observable1.doOnNext { index = 0 },
            observable2.doOnNext { index = 1 },
            observable3.doOnNext { index = 2 },
            observable4.doOnNext { index = 3 },
            Function4 { t1: T1, t2: T2, t3: T3, t4: T4 -> function(t1, t2, t3, t4) })
            .mapWithPrevious { previous, value -> withIndex(previous, value, index) }
}

fun <T1, T2, T3, T4, T5, R : Any> combineLatestWithIndex5(
        observable1: Observable<T1>, observable2: Observable<T2>,
        observable3: Observable<T3>, observable4: Observable<T4>,
        observable5: Observable<T5>, function: (T1, T2, T3, T4, T5) -> R
): Observable<Pair<R, Int>> {
    var index = -1
    return Observable.combineLatest(
            observable1.doOnNext { index = 0 },
            observable2.doOnNext { index = 1 },
            observable3.doOnNext { index = 2 },
            observable4.doOnNext { index = 3 },
            observable5.doOnNext { index = 4 },
            Function5 { t1: T1, t2: T2, t3: T3, t4: T4, t5: T5 -> function(t1, t2, t3, t4, t5) })
            .mapWithPrevious { previous, value -> withIndex(previous, value, index) }
}

// The first combined value (no previous one yet) is always tagged with index 0.
private fun <T> withIndex(previous: T?, value: T, index: Int): Pair<T, Int> = value to if (previous == null) 0 else index

/**
 * The upstream item is ignored, and valueFunc runs once per item. A null result emits nothing for
 * that item.
 */
fun <T, R> Observable<T>.mapIfNotNull(valueFunc: () -> R?): Observable<R> = flatMap {
    val value = valueFunc()

    if (value == null) Observable.empty<R>() else Observable.just(value)
}
