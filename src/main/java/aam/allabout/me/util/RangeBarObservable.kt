/*
 * Exposes a RangeBar's value changes as an Observable of (view id, start, end). Each subscription
 * sets its own listener on the bar. That listener is also the observer's Disposable, and disposing
 * it on the main thread clears the bar's listener.
 */
package aam.allabout.me.util

import all.me.core.ui.extensions.setClickListener
import all.me.core.ui.widgets.rangebar.RangeBar
import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class RangeBarObservable(private val rangeBar: RangeBar) : Observable<Triple<Int, Int, Int>>() {

    override fun subscribeActual(observer: Observer<in Triple<Int, Int, Int>>) {
        val listener = RangeBarListener(rangeBar, observer)
        // onSubscribe comes first so the observer holds the Disposable before any value can
        // arrive.
        observer.onSubscribe(listener)
        rangeBar.setOnRangeBarChangeListener(listener)
    }

    private class RangeBarListener(
        private val view: View,
        private val observer: Observer<in Triple<Int, Int, Int>>
    ) :
        MainThreadDisposable(), RangeBar.OnRangeBarChangeListener {

        override fun onDispose() = (view as RangeBar).setOnRangeBarChangeListener(null)
        override fun onTouchStarted(rangeBar: RangeBar?) {

        }

        override fun onTouchEnded(rangeBar: RangeBar?) {

        }

        override fun onRangeBarValuesChanged(
            rangeBar: RangeBar,
            startValue: Int,
            endValue: Int,
            leftLabel: String?,
            rightLabel: String?
        ) {
            // This drops changes that arrive after disposal but before the listener has been
            // cleared.
            if (!isDisposed) {
                // Both values are shifted by tickStart: with tickStart 10, values 2 and 7 are
                // emitted as 12 and 17.
                val tickStart = rangeBar.tickStart.toInt()
                observer.onNext(
                        Triple(
                            rangeBar.id,
                            startValue + tickStart,
                            endValue + tickStart
                        )
                    )
            }
        }
    }
}
