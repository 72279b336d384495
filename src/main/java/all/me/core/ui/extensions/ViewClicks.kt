/*
 * Exposes RxBinding view events as Observables: click, long-click and text streams, versions that
 * merge several views into one stream, and click streams throttled to one per 500 ms. The checked
 * and focus streams come straight from RxBinding.
 */
package all.me.core.ui.extensions

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

fun TextView.textChanges(): Observable<String> {
    return RxTextView.textChanges(this)
        .map(CharSequenceToStringFunction)
}

fun View.debounceClicks(): Observable<Any> {
    return clicks()
        .throttleFirst(500, TimeUnit.MILLISECONDS)
}

fun debounceClicks(vararg views: View): Observable<Any> {
    // The throttle covers the merged stream, so a click on one view also blocks clicks on the
    // other views for 500 ms.
    val clicks = views.map { it.clicks() }
    return Observable.merge(clicks)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
}

fun View.longClicks(): Observable<Any> {
    return RxView.longClicks(this)
}

fun longClicks(vararg views: View): Observable<Any> {
    val clicks = views.map { it.longClicks() }
    return Observable.merge(clicks)
}

fun View.clicks(): Observable<Any> {
    return RxView.clicks(this)
}

fun clicks(vararg views: View): Observable<Any> {
    return Observable.merge(views.map { it.clicks() })
}

fun clicksOf(vararg views: View): Observable<Any> = clicks(*views)

/**
 * Emits the current checked state on subscribe and then each change, and focusChanges does the
 * same for focus.
 */
fun CompoundButton.checkedChanges(): InitialValueObservable<Boolean> {
    return RxCompoundButton.checkedChanges(this)
}

fun View.focusChanges(): InitialValueObservable<Boolean> {
    return RxView.focusChanges(this)
}

fun View.layoutChanges(): Observable<Any> {
    return RxView.layoutChanges(this)
}

/**
 * The same streams under the names callers use on ViewClicks.
 */
object ViewClicks {
    /**
     * clicks and buttonClicks give the same stream, without throttling.
     */
    @JvmStatic
    fun clicks(view: View): Observable<Any> = view.clicks()

    @JvmStatic
    fun buttonClicks(view: View): Observable<Any> = view.clicks()

    @JvmStatic
    fun longClicks(view: View): Observable<Any> = view.longClicks()

    @JvmStatic
    fun textChanges(view: TextView): Observable<String> = view.textChanges()
}
