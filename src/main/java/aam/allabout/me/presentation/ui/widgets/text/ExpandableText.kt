/*
 * Makes a TextView collapsible. bindText measures the text off-screen at a subclass-given width,
 * once capped to a subclass-given line count and once in full. It then sets the starting height,
 * shows the toggle label only when the full text is taller, and builds an animator between the two
 * heights. Taps on either view run toggle, which reads the live view height to play that animator
 * forward or in reverse.
 */
package aam.allabout.me.presentation.ui.widgets.text

import all.me.core.ui.extensions.hideView
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.showView
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

abstract class ExpandableText(private val textView: TextView,
                              private val showMoreView: TextView) {
    private var collapsedHeight = 0
    private var expandedHeight = 0

    private var expandListener: ((Boolean) -> Unit)? = null

    /**
     * Only reached through toggle, whose canExpand check stays false (0 < 0) until a non-empty
     * bindText has set the heights and built this.
     */
    private lateinit var expandAnimation: ValueAnimator

    fun bindText(text: String, expanded: Boolean) {
        // Stops a running animation so its update listener cannot overwrite the height set for the
        // new text.
        if (::expandAnimation.isInitialized) expandAnimation.cancel()
        if (text.isEmpty()) {
            textView.hideView()
            showMoreView.hideView()
            return
        }

        textView.showView()

        textView.text = text
        // The collapsed height must be measured first: that measurement caps maxLines and then
        // lifts the cap, so the full measurement sees every line.
        val lessHeight = measureCollapsedHeight()
        expandedHeight = measureFullHeight()
        // Short texts may be smaller than the collapsed line limit
        collapsedHeight = minOf(lessHeight, expandedHeight)

        if (canExpand()) {
            showMoreView.showView()
        } else {
            showMoreView.hideView()
        }

        textView.layoutParams.run {
            height = if (expanded) expandedHeight else collapsedHeight
            textView.layoutParams = this
        }

        expandAnimation = createAnimator()
    }

    fun setExpandListener(listener: (Boolean) -> Unit) {
        expandListener = listener
    }

    /**
     * Runs before subclass properties are initialized, so it must not call the abstract getters.
     * They are used only later, from bindText and taps.
     */
    init {
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.onClick { toggle() }
        showMoreView.onClick { toggle() }
    }

    /**
     * With collapsed 120 and expanded 300: at height 120 the listener gets true and the animator
     * plays from 120 to 300. At 300 the listener gets false and the animator reverses. A tap
     * mid-animation counts as overflowing and reverses.
     */
    private fun toggle() {
        if (canExpand()) {
            val isFullyShown = isFullyShown()
            expandListener?.invoke(isFullyShown)
            if (isFullyShown) expand() else collapse()
        }
    }

    private fun canExpand(): Boolean = collapsedHeight < expandedHeight

    private fun isOverflowing(): Boolean = textView.height > collapsedHeight

    private fun isFullyShown(): Boolean = !isOverflowing()

    private fun expand() {
        if (isFullyShown()) setExpanded(true)
    }

    private fun collapse() {
        if (isOverflowing()) setExpanded(false)
    }

    private fun setExpanded(expanded: Boolean) {
        if (expanded) {
            showMoreView.text = getCollapseLabel()
            expandAnimation.start()
        } else {
            showMoreView.text = getExpandLabel()
            expandAnimation.reverse()
        }
    }

    private fun measureCollapsedHeight(): Int =
        with(textView) {
            maxLines = getCollapsedLines()
            measureTextView()
            measuredHeight.also {
                maxLines = Int.MAX_VALUE
            }
        }

    private fun measureFullHeight(): Int =
        textView.run {
            measureTextView()
            textView.measuredHeight
        }

    // Measures with a fixed available width and unbounded height
    private fun measureTextView() {
        textView.context.let { context ->
            textView.measure(
                View.MeasureSpec.makeMeasureSpec(getAvailableWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
        }
    }

    private fun createAnimator(): ValueAnimator {
        return ValueAnimator.ofInt(collapsedHeight, expandedHeight).apply {
            addUpdateListener { setTextViewHeight(it.animatedValue as Int) }
            duration = getAnimationDuration()
        }
    }

    private fun setTextViewHeight(height: Int) {
        with(textView) {
            layoutParams.height = height
            layoutParams = layoutParams
        }
    }

    protected abstract fun getCollapsedLines(): Int

    protected abstract fun getAvailableWidth(context: Context): Int

    protected abstract fun getExpandLabel(): String

    protected abstract fun getCollapseLabel(): String

    protected abstract fun getAnimationDuration(): Long
}
