/*
 * Shows a non-empty list of ImageSlide items as a stack of at most three overlapping slides, with
 * a page counter over the right edge of the front slide. Each setItems call builds a new adapter
 * and MeImageSliderLayoutManager. Page changes from the layout manager update the counter and then
 * reach pageChangedListener.
 */
package all.me.app.ui.widgets.image_slider

import all.me.app.ui.widgets.ImageCounterView
import all.me.app.ui.widgets.ToggleListener
import all.me.core.ui.extensions.*
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.utils.dpToPxInt
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

typealias ImageClickListener = (position: Int) -> Unit
typealias ImageLongClickListener = () -> Unit
typealias PageChangedListener = (position: Int) -> Unit

/**
 * Stacked image slider with a page counter
 */
class MeImageSlider @Keep @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ToggleListener {

    /**
     * Looked up each time a page changes, so it can be replaced at any point.
     */
    var pageChangedListener: PageChangedListener? = null
    /**
     * Handed to the adapter inside setItems, so this and the long-click listener must be set
     * before that call.
     */
    var imageClickListener: ImageClickListener? = null
    var imageLongClickListener: ImageLongClickListener? = null
    private val recycler = RecyclerView(context).apply {
        overScrollMode = View.OVER_SCROLL_NEVER
        isNestedScrollingEnabled = false
    }
    private val counter = ImageCounterView(context)

    init {
        addView(recycler, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        // Added after the recycler so the counter draws on top of the slides.
        LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            addView(counter, this)
        }
        // The snap helper casts the recycler's layout manager to MeImageSliderLayoutManager, so
        // setItems must install that type.
        MeImageSliderLayoutManager.CenterSnapHelper().attachToRecyclerView(recycler)
    }

    fun setItems(items: List<ImageSlide>, startPosition: Int) : Unit {
        if (items.isEmpty())
            throw IllegalArgumentException("Image slider cannot be empty!")
        val visibleItems = minOf(VISIBLE_ITEM_COUNT, items.size)
        val itemSpacing = ITEM_SPACING.dpToPxInt()
        if (items.size == 1)
            counter.hide()
        else {
            counter.show()
            counter.total = items.size
            // Matches the strip the layout manager leaves for the stacked edges: with 3 visible
            // slides and 6 dp spacing, the counter moves 12 dp left.
            counter.setMargins(rightMargin = (visibleItems - 1) * itemSpacing)
            counter.orientation = OrientationHelper.Orientation.LEFT
        }
        val adapter = SlideAdapter(items).apply {
            setClickListener(imageClickListener)
            setLongClickListener(imageLongClickListener)
        }
        val layoutManager = MeImageSliderLayoutManager(visibleItems, itemSpacing).apply {
            setPageChangedListener { position ->
                counter.current = position + 1  // We need to show media position with [1..] count
                this@MeImageSlider.pageChangedListener?.invoke(position)
            }
            // Only stores the position and requests layout; negative values throw.
            scrollToPosition(startPosition)
        }
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
    }

    /**
     * The layout manager adds each slide at index 0, which leaves the front slide as the last
     * child.
     */
    override fun setAutoPlay(autoPlay: Boolean) {
        if (recycler.childCount == 0)
            return

        // Uses the holder of the child at index childCount - 1. Holders that are not ToggleListener
        // are ignored.
        recycler
                .getChildAt(recycler.childCount - 1)
                ?.let { child -> recycler.getChildViewHolder(child) }
                ?.let { holder -> holder as? ToggleListener }
                ?.setAutoPlay(autoPlay)
    }

    companion object {
        private const val VISIBLE_ITEM_COUNT = 3
        private const val ITEM_SPACING = 6
    }
}
