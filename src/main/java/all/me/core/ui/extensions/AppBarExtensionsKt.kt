/*
 * Turns AppBarLayout offset callbacks into Rx streams, and each subscription registers its own
 * OffsetChangedListener, which is removed when the subscription is cancelled.
 */
package all.me.core.ui.extensions

import all.me.core.utils.mapWithPrevious
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.Observable

fun AppBarLayout.offsetDiffChanges(): Observable<Int> {
    val rawChanges = Observable.create<Int> { emitter ->
        val listener = OffsetChangedListener(emitter)
        addOnOffsetChangedListener(listener)
        emitter.setCancellable { removeOnOffsetChangedListener(listener) }
    }
    // Emits movement rather than position: offsets -10 then -25 give -15, and a repeated -25 gives
    // 0, which the filter drops.
    return rawChanges
        .mapWithPrevious(OffsetDiffFunction)
        .filter(NonZeroOffsetPredicate)
}

/**
 * Every vertical offset the AppBarLayout reports.
 */
fun AppBarLayout.offsetChanges(): Observable<Int> = Observable.create<Int> { emitter ->
    val listener = OffsetChangedListener(emitter)
    addOnOffsetChangedListener(listener)
    emitter.setCancellable { removeOnOffsetChangedListener(listener) }
}
