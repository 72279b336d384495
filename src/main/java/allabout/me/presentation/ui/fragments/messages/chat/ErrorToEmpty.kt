package allabout.me.presentation.ui.fragments.messages.chat

import io.reactivex.Observable
import io.reactivex.functions.Function

// Replaces any error with an empty stream so the chain completes quietly.
internal object ErrorToEmpty : Function<Throwable, Observable<Unit>> {
    override fun apply(throwable: Throwable): Observable<Unit> {
        return toEmptyObservable(throwable)
    }

    /**
     * The throwable is never read, so every error type is swallowed the same way.
     */
    fun toEmptyObservable(throwable: Throwable): Observable<Unit> {
        return Observable.empty()
    }
}
