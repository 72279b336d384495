package all.me.app.ui.widgets.image_slider

import all.me.app.ui.R
import all.me.core.utils.ColorUtils
import android.animation.ArgbEvaluator
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Stacks slides so the child at index z() - 1 is the current slide. currentPosition and
 * lastPosition must stay in step with the children.
 */
class MeImageSliderLayoutManager(private val visibleCount: Int, private val itemSpacing: Int)
    : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Adapter position of the current slide.
     */
    private var currentPosition = -1

    /**
     * Available last position of a latest visible item from visible range.
     */
    private var lastPosition = -1

    private var pageChangedListener: PageChangedListener? = null
    /**
     * For example, with C() - G() = 360, visibleCount 3 and itemSpacing 18, the width is 360 - 2 ×
     * 18 = 324.
     */
    private val slideWidth: Int get() = getWidth() - getPaddingRight() - (visibleCount - 1) * itemSpacing

    fun setPageChangedListener(listener: PageChangedListener?) {
        pageChangedListener = listener
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    /**
     * Negative positions throw. Positions past the item count are not checked here.
     */
    override fun scrollToPosition(b1: Int) {
        if (b1 < 0)
            throw IllegalArgumentException("Scroll to position must be >= 0")
        currentPosition = b1
        requestLayout()
    }

    override fun canScrollHorizontally(): Boolean = getItemCount() != 0 && visibleCount > 1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Runs only while there are no children, so later passes keep the positions that scrolling
        // set.
        if (state.getItemCount() == 0 || getChildCount() != 0)
            return

        val offsetX = getPaddingTop()
        val offsetY = getPaddingLeft()
        var availableOffset = offsetY
        val maxRightBound = getWidth() - getPaddingRight()
        detachAndScrapAttachedViews(recycler)

        if (currentPosition == -1)   // If initial position is not defined yet. Default is 0
            currentPosition = 0
        // lastPosition starts one below currentPosition and rises by one for each slide placed.
        lastPosition = currentPosition - 1
        for (i in currentPosition until state.getItemCount()) {
            // With E() at 0, spacing 18, width 324 and bound 360, offsets 0, 18 and 36 fit, but 54
            // ends at 378. That gives three slides.
            if (availableOffset + slideWidth > maxRightBound)
                break

            val view = recycler.getViewForPosition(i)
            addView(view, 0)
            measureChildWithMargins(view, (visibleCount - 1) * itemSpacing, 0)
            layoutDecorated(view, availableOffset, offsetX, availableOffset + slideWidth, offsetX + getDecoratedMeasuredHeight(view))
            availableOffset += itemSpacing
            lastPosition++
        }

        notifyPageChanged()
        // Colors need both a current view and a previous view.
        if (getChildCount() > 1) {
            updateColorsAndAlpha()
        }
    }

    /**
     * Positions at or before currentPosition return -1 and later ones return 1. Returns null when
     * there are no children.
     */
    override fun computeScrollVectorForPosition(i1: Int): PointF? = if (getChildCount() == 0) null else PointF(if (i1 <= currentPosition) -1F else 1F, 0f)

    override fun canScrollVertically(): Boolean = false

    /**
     * The returned slideOffset can differ from viewShift, which is the distance only the current
     * view moves.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (getChildCount() == 0) return 0

        val offsetX = getPaddingLeft()
        val offsetY = getPaddingTop()
        val maxRightBound = getWidth() - getPaddingRight()
        val maxBottomBound = getHeight() - getPaddingBottom()
        var slideOffset = dx
        val currentViewOffset = getDecoratedLeft(getCurrentView())

        if (currentPosition == 0 && dx < 0 && currentViewOffset == offsetX) {
            // First slide is already in place, nothing to scroll
            slideOffset = 0
        } else if (currentPosition == 0 && dx < 0 && currentViewOffset < offsetX) {
            // Scroll view only to the visible bounds, when clipped
            slideOffset = maxOf(dx, currentViewOffset - offsetX)
        }

        // Distance the current view is moved by; the consumed scroll stays slideOffset
        var viewShift = slideOffset

        if (slideOffset > 0) { // Scrolling to the left side. Freeing right

            if (getDecoratedRight(getCurrentView()) - slideOffset > 0) {
                // There is space to be free. Continue scroll
            } else {
                // Current view have stepped on free space. Should be replaced
                viewShift = slideOffset - getDecoratedRight(getCurrentView())

                if (getChildCount() <= 1) {
                    // If it is a last item of a layouts, just translate it and break
                    layoutDecorated(getCurrentView(), -slideWidth, offsetY, 0, maxBottomBound)
                    updateColorsAndAlpha()
                    // Reports 0 consumed even though the view was moved.
                    return 0
                }

                // In free space. Place on a last position and make it visible. Could be reused for pool
                removeAndRecycleView(getCurrentView(), recycler)
                // It would be firstView
                layoutDecorated(getCurrentView(), offsetX, offsetY, offsetX + slideWidth, maxBottomBound)
                // Incremented before the listener runs, so the listener receives the new position.
                currentPosition++

                pageChangedListener?.invoke(currentPosition)
            }
        } else { // Scrolling to the right side. Freeing left

            val leftSpace = getDecoratedLeft(getCurrentView()) - offsetX - slideOffset

            // Fires on every step while leftSpace is 0 or more, not only on a page change. At
            // exactly 0 it fires and nothing is restored.
            if (leftSpace >= 0) {
                pageChangedListener?.invoke(currentPosition)
            }

            if (leftSpace <= 0) {
                // Position of current view have not reached the end of the bounds yet, continue scrolling.
            } else {
                // Left boundary reached: bring the previous slide back on top
                viewShift = slideOffset - (getDecoratedLeft(getCurrentView()) - offsetX)

                val leftView = recycler.getViewForPosition(currentPosition - 1)
                addView(leftView)
                measureChildWithMargins(leftView, (visibleCount - 1) * itemSpacing, 0)
                layoutDecorated(getCurrentView(), offsetX - slideWidth, offsetY, offsetX, maxBottomBound)
                currentPosition--
            }
        }
        getCurrentView().offsetLeftAndRight(-viewShift)

        val firstViewLocation = getDecoratedRight(getCurrentView())

        /* Prepare where last rendered view should be placed depending on first view location */
        val viewOffset = (((firstViewLocation - offsetX) * itemSpacing).toFloat() / slideWidth).let { fraction ->
            when {
                fraction == 0f -> 0
                fraction <= 1f -> 1
                else -> fraction.toInt()
            }
        }

        // Set position for all visible views, except first view. It have been already set
        var availableRight = viewOffset
        // Walks children from z() - 2 down to 0, each one itemSpacing further right.
        for (position in getChildCount() - 2 downTo 0) {
            val view = getChildAt(position)!!
            layoutDecorated(view, availableRight, offsetY, availableRight + slideWidth, maxBottomBound)
            availableRight += itemSpacing
        }


        // Adds at most one slide per scroll step.
        if (getDecoratedRight(getFirstView()) < maxRightBound && lastPosition + 1 < state.getItemCount()) {
            // Uncover next item in range when there is free space for it
            val view = recycler.getViewForPosition(lastPosition + 1)
            addView(view, 0)
            measureChildWithMargins(view, (visibleCount - 1) * itemSpacing, 0)
            layoutDecorated(view, availableRight, offsetY, availableRight + slideWidth, maxBottomBound)
            availableRight += itemSpacing
            lastPosition++
        }


        // While viewShift is negative, drops child 0 once it is itemSpacing past maxRightBound,
        // and keeps lastPosition matching.
        if (viewShift < 0 && getDecoratedRight(getFirstView()) >= maxRightBound + itemSpacing) {
            removeAndRecycleView(getFirstView(), recycler)
            lastPosition--
        }

        updateColorsAndAlpha()
        return slideOffset
    }

    private fun notifyPageChanged() {
        // Reports only when the current view's h() equals E().
        if (getDecoratedLeft(getCurrentView()) == getPaddingLeft())
            pageChangedListener?.invoke(currentPosition)
    }

    /**
     * Update color and alpha for each view
     */
    private fun updateColorsAndAlpha() {
        fun Float.clampF(): Float = minOf(maxOf(this, 0f), 1f)

        // For example, j() = 162 with width 324 gives 0.5. The value is clamped to 0..1.
        val currentSlideOffset = (getDecoratedRight(getCurrentView()).toFloat() / slideWidth).clampF()
        val currentColor = getCurrentView().getColorSlide().color
        val nextColor = getPreviousView()?.getColorSlide()?.color ?: currentColor

        for (position in 0 until getChildCount()) {
            // adapterPosition here is the reverse loop index. Loop 0, the current view, gets color
            // alpha 0, and the previous view gets currentSlideOffset.
            val adapterPosition = getChildCount() - 1 - position

            val alpha = when (adapterPosition) {
                getChildCount() - 1 -> 0f
                getChildCount() - 2 -> currentSlideOffset
                else -> 1f
            }

            // SCALES has four entries, so z() must not exceed 4.
            val scaledCur = ColorUtils.blendWithWhite(currentColor, SCALES[position])
            val scaledNext = ColorUtils.blendWithWhite(nextColor, SCALES[maxOf(position - 1, 0)])
            val argbEvaluator = ArgbEvaluator()
            // An offset of 1 yields scaledCur and an offset of 0 yields scaledNext.
            val blendColor = argbEvaluator.evaluate(1F - currentSlideOffset, scaledCur, scaledNext) as Int

            // From here position is the child index.
            val position = getChildCount() - 1 - position
            val view = getChildAt(position) ?: continue
            val imageAlpha = if (view == getCurrentView()) {
                // Fade the current image while it slides out
                val leftAnimationBound = slideWidth * 0.4f  // Fade over the remaining 60% of the slide width
                ((getDecoratedRight(getCurrentView()) - leftAnimationBound) / (slideWidth - leftAnimationBound)).clampF()
            } else {
                1f
            }

            view.alpha = imageAlpha
            val colorSlide = view.getColorSlide()
            val colorWithAlphaBlend = ColorUtils.withAlpha(blendColor, alpha)
            colorSlide.color = colorWithAlphaBlend
        }
    }

    /**
     * Throws when there are no children.
     */
    private fun getCurrentView(): View = getChildAt(getChildCount() - 1)!!

    private fun getPreviousView(): View? = getChildAt(getChildCount() - 2)

    private fun getFirstView(): View = getChildAt(0)!!

    /* Just a helper function, for property access */
    private fun View.getColorSlide() = getTag(R.id.image_slide) as ImageColorSlide

    override fun isAutoMeasureEnabled(): Boolean = true

    /* Snap helper that settles on the current or the next slide */
    class CenterSnapHelper : SnapHelper() {

        /**
         * Snaps the current view by its h(), or any other view by the current view's j() minus
         * E(). The y distance is always 0.
         */
        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
            val meImageSliderLayoutManager = layoutManager as MeImageSliderLayoutManager
            return if (targetView == meImageSliderLayoutManager.getCurrentView()) {
                intArrayOf(meImageSliderLayoutManager.getDecoratedLeft(meImageSliderLayoutManager.getCurrentView()), 0)
            } else intArrayOf(meImageSliderLayoutManager.getDecoratedRight(meImageSliderLayoutManager.getCurrentView()) - meImageSliderLayoutManager.getPaddingLeft(), 0)

        }

        /**
         * Advances one slide when j() minus 15% of velocityX falls below the threshold, unless
         * currentPosition equals lastPosition. For example, threshold 180, j() 200 and velocity
         * 400 give 140, so it moves to the next slide.
         */
        override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
            val meImageSliderLayoutManager = layoutManager as MeImageSliderLayoutManager
            val threshold = (meImageSliderLayoutManager.getWidth() - meImageSliderLayoutManager.getPaddingRight() + meImageSliderLayoutManager.getPaddingLeft()) / 2
            return if (meImageSliderLayoutManager.getDecoratedRight(meImageSliderLayoutManager.getCurrentView()) - velocityX * 0.15f < threshold && meImageSliderLayoutManager.currentPosition != meImageSliderLayoutManager.lastPosition) {
                meImageSliderLayoutManager.currentPosition + 1
            } else
                meImageSliderLayoutManager.currentPosition
        }

        /**
         * The previous view is chosen when the current view's j() is below the threshold and a
         * previous view exists.
         */
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            val meImageSliderLayoutManager = layoutManager as MeImageSliderLayoutManager
            val threshold = (meImageSliderLayoutManager.getWidth() - meImageSliderLayoutManager.getPaddingRight() + meImageSliderLayoutManager.getPaddingLeft()) / 2
            val leftView = meImageSliderLayoutManager.getPreviousView()
            return if (meImageSliderLayoutManager.getDecoratedRight(meImageSliderLayoutManager.getCurrentView()) < threshold && leftView != null) {
                leftView
            } else
                meImageSliderLayoutManager.getCurrentView()
        }
    }

    companion object {
        private val SCALES = arrayOf(0f, 0.7f, 0.85f, 0.9f)
    }
}
