/*
 * Groups View helpers for visibility, the soft keyboard, debounced clicks, compound drawables,
 * padding and margins, animator start with callbacks, and screen bounds. Many later functions are
 * one-line aliases that forward to show, hide, invisible, changeVisibility, the keyboard helpers
 * or setOnClickListener, so changing a base function changes every alias that calls it.
 */
package all.me.core.ui.extensions

import all.me.core.ui.widgets.debounce.DebouncedOnClickListener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Only VISIBLE counts, so a VISIBLE view inside a hidden parent still gives true, unlike isShown.
 */
fun View.isVisible() = visibility == View.VISIBLE

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * false means GONE, which frees the layout space, while showOrInvisible keeps the space by using
 * INVISIBLE.
 */
fun View.changeVisibility(showing: Boolean) {
    if (showing)
        show()
    else
        hide()
}

fun View.showOrInvisible(showing: Boolean) {
    if (showing)
        show()
    else
        invisible()
}

/**
 * Writes the private cursor field by reflection, and if the field is missing or cannot be set, the
 * exception is swallowed and the cursor stays unchanged.
 */
fun TextView.setCursorDrawableResource(res: Int) {
    try {
        val drawable = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        drawable.isAccessible = true
        drawable.set(this, res)
    } catch (ex: Exception) {
        // Ignored when the field is not accessible
    }

}

/**
 * Runs 100 ms later on the view's message queue and focuses the view first so the input method has
 * a target. The inner show is called with false, so SHOW_IMPLICIT is requested.
 */
fun View.showKeyboard() {
    fun show(force: Boolean) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(this, if (force) InputMethodManager.SHOW_FORCED else InputMethodManager.SHOW_IMPLICIT)
    }

    postDelayed({
        context?.let {
            requestFocus()
            show(false)
        }
    }, 100)
}

fun View.hideKeyboard() {

    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.setDebounceClickListener(listener: View.OnClickListener?) {
    val debouncedOnClickListener = DebouncedOnClickListener.wrap(listener)
    setOnClickListener(debouncedOnClickListener)
}

fun View.setDebounceClickListener(onClickListener: (View) -> Unit) {
    val debouncedOnClickListener = DebouncedOnClickListener.wrap(View.OnClickListener(onClickListener))
    setOnClickListener(debouncedOnClickListener)
}

/**
 * Sets all four relative drawables, so top, end and bottom are cleared, and setDrawableEnd clears
 * the other three the same way.
 */
fun TextView.setDrawableStart(resId: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, resId), null, null, null)
}

fun TextView.setDrawableEnd(resId: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, resId), null)
}

fun ViewGroup.hasVisibleChildren(): Boolean {
    for (i in 0 until childCount) {
        if (getChildAt(i).isVisible()) return true
    }
    return false
}

/**
 * Clones the current constraints, changes only the ratio for elementId and applies them back, so a
 * ratio of 1.5 becomes "1.5:1", width to height.
 */
fun ConstraintLayout.applyAspectRatio(elementId: Int, ratio: Float) {
    ConstraintSet().let { c ->
        c.clone(this@applyAspectRatio)
        c.setDimensionRatio(elementId, "$ratio:1")
        c.applyTo(this@applyAspectRatio)
    }
}

fun View.setPaddings(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) {
    setPadding(left, top, right, bottom)
}


/**
 * -1 means keep the current margin, and views without MarginLayoutParams are left unchanged.
 * Reassigning layoutParams requests a new layout so the changes take effect.
 */
fun View.setMargins(leftMargin: Int = -1, topMargin: Int = -1, rightMargin: Int = -1, bottomMargin: Int = -1) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    if (lp != null) {
        if (leftMargin != -1) lp.leftMargin = leftMargin
        if (topMargin != -1) lp.topMargin = topMargin
        if (rightMargin != -1) lp.rightMargin = rightMargin
        if (bottomMargin != -1) lp.bottomMargin = bottomMargin
        layoutParams = lp
    }
}

/**
 * setListener replaces any existing listener, and ViewPropertyAnimator keeps that listener for
 * later animations of the same view until it is replaced, which is why fadeIn clears it.
 */
fun ViewPropertyAnimator.startWithConfigs(onStart: (() -> Unit)?, onEnd: (() -> Unit)?, duration: Long) {
    this.setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
        }

    }).setDuration(duration).start()
}

/**
 * addListener keeps earlier listeners, so calling this twice on one Animator fires both sets of
 * callbacks. It returns the started animator.
 */
fun Animator.startWithConfigs(onStart: (() -> Unit)?, onEnd: (() -> Unit)?, duration: Long): Animator {
    this.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
        }

    })
    setDuration(duration)
    start()
    return this
}

/**
 * Adds the laid-out size to the screen position, so clipped or off-screen parts are included:
 * location 20,100 with size 50x30 gives 20,100,70,130.
 */
fun View.bounds(): RectF {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    val rw = RectF(location[0].toFloat(), location[1].toFloat(), location[0].toFloat() + this.width, location[1].toFloat() + this.height)
    return rw
}

fun View.visibleBounds(): RectF {
    val rect = Rect()
    this.getGlobalVisibleRect(rect)
    return RectF(rect)
}

/**
 * The aliases below forward to the helpers above, and setVisible and setVisibleOrGone hide with
 * GONE.
 */
fun View.showView() = show()

fun View.hideView() = hide()

fun View.makeGone() = hide()

fun View.makeVisible() = show()

fun View.makeInvisible() = invisible()

fun View.isViewVisible() = isVisible()

fun View.setVisible(visible: Boolean) = changeVisibility(visible)

fun View.disable() {
    isEnabled = false
}

fun View.setVisibleOrGone(visible: Boolean) = changeVisibility(visible)

fun View.setClickListener(listener: View.OnClickListener?) = setOnClickListener(listener)

/**
 * These lambda overloads replace any debounced listener set by setDebounceClickListener with a
 * plain one.
 */
fun View.setClickAction(action: (View) -> Unit) = setOnClickListener(action)

fun View.focus() = requestFocus()

/**
 * Layout requests of the enclosing RecyclerView wait until endLayoutUpdate, so a height change
 * made in between is laid out once.
 */
fun View.beginLayoutUpdate() {
    (parent as? RecyclerView)?.suppressLayout(true)
}

/**
 * Pairs with beginLayoutUpdate, and unsuppressing runs any layout requested in between. Views not
 * directly inside a RecyclerView are unaffected by both calls.
 */
fun View.endLayoutUpdate() {
    (parent as? RecyclerView)?.suppressLayout(false)
}

fun View.onClick(action: (View) -> Unit) = setOnClickListener(action)

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener(action)

fun View.visible() = show()

fun View.visibleOrGone(visible: Boolean) = changeVisibility(visible)

fun isVisibleView(view: View) = view.isVisible()

fun View.openKeyboard() = showKeyboard()

fun View.closeKeyboard() = hideKeyboard()

/**
 * True while the input method is connected to an editor of this view's window.
 */
fun View.isKeyboardOpen(): Boolean =
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.isAcceptingText == true

fun View.requestInputFocus() = requestFocus()

fun View.isAttached() = isAttachedToWindow

/**
 * isShown also needs every ancestor to be VISIBLE, unlike isVisible, which checks only this view.
 */
fun View.isAttachedAndShown() = isAttachedToWindow && isShown

fun TextView.setDrawableRes(resId: Int) = setDrawableEnd(resId)

/**
 * Shows the view by fading it in from fully transparent, like the incoming side of crossFade.
 */
fun View.fadeIn(duration: Long = 500) {
    // Alpha goes to 0 before showing so the view does not flash opaque. setListener(null) drops
    // any listener left by startWithConfigs so its callbacks do not fire again.
    alpha = 0f
    show()
    animate().alpha(1f).setDuration(duration).setListener(null)
}
