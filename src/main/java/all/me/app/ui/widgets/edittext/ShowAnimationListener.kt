/*
 * Shows a view when its animation ends: onAnimationStart runs onStart, and onAnimationEnd makes
 * the view visible before calling onEnd; repeats do nothing. MessageEditText.showWithAnimation
 * attaches it to a scale-and-fade set.
 */
package all.me.app.ui.widgets.edittext

import all.me.core.ui.extensions.show

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class ShowAnimationListener(
        private val onStart: () -> Unit,
        private val viewToShow: View,
        private val onEnd: () -> Unit,
        private val scale: ScaleAnimation,
        private val alpha: AlphaAnimation
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = onStart()
    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) {
        viewToShow.show()
        onEnd()
    }
}
