package all.me.core.ui.extensions

import android.view.View
import io.reactivex.Observable

/**
 * Clicks on any of the views, as one stream.
 */
fun Array<out View>.clicks(): Observable<Any> = Observable.merge(map { it.clicks() })

fun Array<out View>.mergedClicks(): Observable<Any> = clicks()
