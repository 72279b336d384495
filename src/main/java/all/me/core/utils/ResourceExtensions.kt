package all.me.core.utils

import android.content.Context

fun getAppContext(): Context = appContext

/**
 * The colour value of a colour resource id.
 */
fun color(resId: Int): Int = getColor(resId)

val Int.color: Int
    @JvmName("colorOf") get() = getColor(this)

val Int.asResColor: Int
    get() = getColor(this)

/**
 * This many dp in pixels.
 */
val Int.dp: Int
    get() = dpToPx(this)

fun Int.dpToPxInt(): Int = dpToPx(this)
