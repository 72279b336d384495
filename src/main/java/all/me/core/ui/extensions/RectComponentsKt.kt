/*
 * Lets a Rect be destructured as left, top, right and bottom, in that order.
 */
package all.me.core.ui.extensions

import android.graphics.Rect

fun Rect.component1(): Int = left
fun Rect.component2(): Int = top
fun Rect.component3(): Int = right
fun Rect.component4(): Int = bottom
