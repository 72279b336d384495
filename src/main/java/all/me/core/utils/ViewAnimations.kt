/*
 * Fades the given view in while this view fades out over the same duration, then marks this view
 * GONE.
 */
package all.me.core.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

fun View.crossFade(view: View, duration: Long = 500) {
    view.alpha = 0f
    view.visibility = View.VISIBLE

    // Clears any end listener kept on this view's animator from an earlier crossFade, which would
    // otherwise hide the view.
    view.animate()
        .alpha(1f)
        .setDuration(duration)
        .setListener(null)

    animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@crossFade.visibility = View.GONE
            }
        })
}
