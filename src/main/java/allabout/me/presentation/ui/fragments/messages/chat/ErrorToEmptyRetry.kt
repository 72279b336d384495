package allabout.me.presentation.ui.fragments.messages.chat

import io.reactivex.Observable
import io.reactivex.functions.Function

// Replaces any error with an empty stream so the chain completes quietly.
internal object ErrorToEmptyRetry : Function<Throwable, Observable<Unit>> {
    override fun apply(throwable: Throwable): Observable<Unit> {
        return toEmptyObservable(throwable)
    }

    /**
     * Identical to ErrorToEmpty: the throwable is ignored and an empty stream is returned.
     */
    fun toEmptyObservable(throwable: Throwable): Observable<Unit> {
        return Observable.empty()
    }
}
