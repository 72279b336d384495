/*
 * Hides a view when its animation ends: onAnimationEnd makes the view invisible and then runs
 * onEnd, a repeat runs onRepeat, and start does nothing.
 */
package all.me.app.ui.widgets.edittext

import all.me.core.ui.extensions.invisible

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class HideAnimationListener(
        private val onRepeat: () -> Unit,
        private val viewToHide: View,
        private val onEnd: () -> Unit,
        private val scale: ScaleAnimation,
        private val alpha: AlphaAnimation
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = onRepeat()
    /**
     * The view is already invisible by the time onEnd runs.
     */
    override fun onAnimationEnd(animation: Animation?) {
        viewToHide.invisible()
        onEnd()
    }
}
