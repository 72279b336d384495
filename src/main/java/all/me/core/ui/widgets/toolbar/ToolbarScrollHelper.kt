/*
 * Moves a toolbar spacer in response to scrolling. A target offset between 0 and toolbarHeight is
 * changed by RecyclerView scroll deltas and by AppBarLayout offset changes. It is then applied as
 * the content view's height and as the top padding of the recycler and loading views. Setting
 * targetOffset ends any running animation and records the old value, which moveToTarget uses as
 * the start of the animation. When a scroll stops part-way, the offset snaps with a 250 ms
 * animation. Listeners are added in init and are removed only by release.
 */
package all.me.core.ui.widgets.toolbar

import all.me.core.ui.Resources2
import all.me.core.ui.extensions.hideView
import all.me.core.ui.extensions.showView
import androidx.core.view.updatePadding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import android.animation.ValueAnimator

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

class ToolbarScrollHelper(
    isShownAtStart: Boolean,
    private val toolbarHeight: Int,
    private var contentView: android.view.View?,
    private var appBar: AppBarLayout?,
    scrollContainerView: android.view.View
) {

    // a new target stops the running animation and keeps the old target as the start of the next move
    private var targetOffset: Int = if (isShownAtStart) toolbarHeight else 0
        set(value) {
            // end() jumps the running animator to its final value, so the views reach the old
            // target before the next move starts from it.
            offsetAnimator?.end()
            previousOffset = field
            field = value
        }

    /**
     * Starts at 0, while the initializer sets targetOffset without calling the setter. A helper
     * shown at start therefore applies full height in init, and a hidden one applies nothing.
     */
    private var previousOffset: Int = 0
    /**
     * App bar offsets run from minus the scroll range up to 0, so a larger new value means the bar
     * is expanding.
     */
    private var appBarOffset: Int = 0

    private var recyclerView: RecyclerView? = null
    private var loadingWrapper: android.view.View? = null
    private var offsetAnimator: ValueAnimator? = null

    //listeners, that need removing
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    init {
        recyclerView = scrollContainerView.findViewById(Resources2.Id.recycler_view)
        loadingWrapper = scrollContainerView.findViewById(Resources2.Id.global_loading_wrapper)

        moveToTarget(false)

        appBar?.apply {
            addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                    // Only an expanding app bar reveals the toolbar, in proportion to the share of
                    // the scroll range covered. With a range of 200, a move from -200 to -100
                    // gives 0.5, which adds 28 to a 56px toolbar, capped at 56.
                    if (offset > appBarOffset && targetOffset < toolbarHeight && targetOffset >= 0) {
                        val scrollRange = appBar?.totalScrollRange?.toFloat() ?: 0f
                        val percentage = (offset - appBarOffset) / scrollRange
                        targetOffset = minOf(targetOffset + (percentage * toolbarHeight).toInt(), toolbarHeight)

                        moveToTarget(false)
                    }

                    appBarOffset = offset
                }
            }.apply {
                offsetListener = this
            })
        }

        this@ToolbarScrollHelper.recyclerView?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    var changed = false

                    // Scrolling down hides the toolbar pixel for pixel, and scrolling up reveals
                    // it, clamped to 0..toolbarHeight. For example, a target of 56 with dy 20
                    // becomes 36, and with dy -20 it stays 56.
                    if (dy > 0 && targetOffset > 0) {
                        targetOffset = maxOf(targetOffset - dy, 0)
                        changed = true
                    }

                    if (dy < 0 && targetOffset < toolbarHeight) {
                        targetOffset = minOf(targetOffset - dy, toolbarHeight)
                        changed = true
                    }

                    if (changed) {
                        moveToTarget(false)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // State 0 is idle. A target left between the two ends snaps to the nearer end:
                    // with a height of 56, 27 goes to 0 and 28 goes to 56.
                    if (newState == 0 && targetOffset != 0 && targetOffset != toolbarHeight) {
                        targetOffset = if (targetOffset < toolbarHeight / 2) 0 else toolbarHeight
                        moveToTarget(true)
                    }
                }
            }.apply {
                scrollListener = this
            })
        }

        scrollContainerView.findViewById<SwipeRefreshLayout?>(Resources2.Id.swipe_refresh_layout)?.apply {
            // Lowers the refresh spinner's start position by half the toolbar height and keeps its
            // end position.
            this.setProgressViewOffset(false, progressViewStartOffset + toolbarHeight / 2, progressViewEndOffset)
        }
    }

    /**
     * Counts as shown from half height upward, the same threshold the snap uses.
     */
    fun isToolbarShown(): Boolean = targetOffset >= toolbarHeight / 2

    private fun moveToTarget(animation: Boolean) {
        // previousOffset changes only in the setter, so this skips any call made when the last
        // assignment did not move the target.
        if (previousOffset == targetOffset) return

        if (animation) {
            // Kept in a field so that a later change of target can end it and release can cancel
            // it.
            offsetAnimator = ValueAnimator.ofInt(previousOffset, targetOffset).apply {
                duration = 250
                addUpdateListener {
                    applyPaddingAndHeight(it.animatedValue as Int)
                }
            }.also {
                it.start()
            }
        } else {
            applyPaddingAndHeight(targetOffset)
        }
    }

    /**
     * Applies the same value as the content view's layout height and as the top padding of the
     * list and loading views. Reassigning the layout params makes the new height take effect.
     * Nothing happens when the content view or its params are null.
     */
    private fun applyPaddingAndHeight(height: Int) {
        contentView?.apply {
            layoutParams?.apply {
                recyclerView?.setPadding(0, height, 0, 0)
                loadingWrapper?.setPadding(0, height, 0, 0)

                this.height = height

                contentView?.layoutParams = this
            }
        }
    }

    /**
     * Shows the toolbar fully at once, with no animation.
     */
    fun show() {
        targetOffset = toolbarHeight

        moveToTarget(false)
    }

    /**
     * Removes both listeners, cancels any animation and drops every view reference. After this,
     * later calls change only the stored offset and touch no view.
     */
    fun release() {
        scrollListener?.apply {
            recyclerView?.removeOnScrollListener(this)

            scrollListener = null
        }

        offsetListener?.apply {
            appBar?.removeOnOffsetChangedListener(this)

            offsetListener = null
        }

        offsetAnimator?.cancel()

        contentView = null
        recyclerView = null
        loadingWrapper = null
        appBar = null
        offsetAnimator = null
    }

    /**
     * Gives the recycler back its top padding equal to the current target, which hideViews sets to
     * 0.
     */
    fun showViews() {
        contentView?.apply {
            showView()
        }

        recyclerView?.apply {
            updatePadding(top = targetOffset)
        }
    }

    fun hideViews() {
        contentView?.apply {
            hideView()
        }

        recyclerView?.apply {
            updatePadding(top = 0)
        }
    }

}
