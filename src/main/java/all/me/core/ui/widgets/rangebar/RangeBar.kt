/*
 * Keeps two pin indices with 0 ≤ left ≤ right ≤ lastIndex, where lastIndex is tickEnd - tickStart
 * and at least 0. Every change goes through setPins, which clamps both indices and notifies the
 * listener only when an index actually moves, passing tickStart + index as the labels. Drawing and
 * touch map between indices and x by spreading lastIndex equal steps over the width left after
 * padding and a pin radius at each end. A touch chooses one pin on ACTION_DOWN and moves only that
 * pin for the rest of the gesture, never past the other pin.
 */
package all.me.core.ui.widgets.rangebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A horizontal bar of whole-number ticks from tickStart to tickEnd with two pins. Pins are
 * reported to the listener as indices counted from tickStart, with their values as labels.
 */
class RangeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * onTouchStarted and onTouchEnded bracket a drag; onRangeBarValuesChanged can fire many times
     * between them, and also outside a drag.
     */
    interface OnRangeBarChangeListener {
        fun onTouchStarted(rangeBar: RangeBar?)
        fun onTouchEnded(rangeBar: RangeBar?)
        fun onRangeBarValuesChanged(rangeBar: RangeBar, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?)
    }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = 4f }
    private val pinPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE; strokeWidth = 6f }
    private val pinRadius = 12f * resources.displayMetrics.density
    private var listener: OnRangeBarChangeListener? = null
    private var leftIndex = 0
    private var rightIndex = 0
    /**
     * Chosen on ACTION_DOWN and used by movePin until the gesture ends.
     */
    private var draggedLeft = true

    var tickStart: Int = 0
        set(value) { field = value; clampPins() }

    /**
     * Each new tickEnd moves the right pin to the last tick, so setTickRange(0, 10) puts it at
     * index 10 while the left pin stays where it was, clamped.
     */
    var tickEnd: Int = 0
        set(value) { field = value; rightIndex = lastIndex; clampPins() }

    /**
     * True only when there are at least two ticks.
     */
    val isRangeReady: Boolean
        get() = tickEnd > tickStart

    private val lastIndex: Int
        get() = maxOf(0, tickEnd - tickStart)

    fun setOnRangeBarChangeListener(listener: OnRangeBarChangeListener?) {
        this.listener = listener
    }

    fun setTickRange(start: Int, end: Int) {
        tickStart = start
        tickEnd = end
    }

    /**
     * Puts the pins on the ticks nearest to the two values.
     */
    fun setRange(start: Float, end: Float) {
        // With tickStart 18, setRange(20.4f, 30.6f) gives indices 2 and 13, since 12.6 rounds up;
        // setPins then clamps them.
        setPins((start - tickStart).roundToInt(), (end - tickStart).roundToInt())
    }

    /**
     * Moves only the left pin; the right pin keeps its index.
     */
    fun setSeekPinByIndex(index: Int) {
        setPins(index, rightIndex)
    }

    private fun clampPins() {
        setPins(leftIndex, rightIndex)
    }

    private fun setPins(left: Int, right: Int) {
        // Right is clamped first so that left can be clamped up to it; with lastIndex 5,
        // setPins(7, 9) gives 5 and 5.
        val newRight = right.coerceIn(0, lastIndex)
        val newLeft = left.coerceIn(0, newRight)
        // Unchanged indices still redraw but do not notify the listener.
        if (newLeft == leftIndex && newRight == rightIndex) {
            invalidate()
            return
        }
        leftIndex = newLeft
        rightIndex = newRight
        invalidate()
        listener?.onRangeBarValuesChanged(this, leftIndex, rightIndex, (tickStart + leftIndex).toString(), (tickStart + rightIndex).toString())
    }

    private fun xOf(index: Int): Float {
        // With width 300, no padding and pinRadius 24 (density 2), span is 252; for lastIndex 10,
        // index 5 is at 24 + 126 = 150. When lastIndex is 0, every index sits at the left end.
        val span = width - paddingLeft - paddingRight - 2 * pinRadius
        return paddingLeft + pinRadius + if (lastIndex == 0) 0f else span * index / lastIndex
    }

    private fun indexAt(x: Float): Int {
        val span = width - paddingLeft - paddingRight - 2 * pinRadius
        // The inverse of xOf, rounded to the nearest tick; x 150 gives 126 / 252 * 10 = 5. The
        // result can fall below 0 or past lastIndex, and setPins clamps it.
        if (span <= 0f) return 0
        return ((x - paddingLeft - pinRadius) / span * lastIndex).roundToInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted height is one pin diameter plus vertical padding, resolved against the
        // parent's constraint.
        val height = resolveSize((2 * pinRadius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        canvas.drawLine(xOf(0), y, xOf(lastIndex), y, barPaint)
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, pinPaint)
        canvas.drawCircle(xOf(leftIndex), y, pinRadius, pinPaint)
        canvas.drawCircle(xOf(rightIndex), y, pinRadius, pinPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val index = indexAt(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The pin nearer to the touch is dragged; on a tie the one that can move there is.
                draggedLeft = abs(event.x - xOf(leftIndex)) < abs(event.x - xOf(rightIndex)) ||
                        (leftIndex == rightIndex && index < leftIndex)
                // Keeps scrolling parents from taking the drag over until the finger lifts or the
                // gesture is cancelled.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onTouchStarted(this)
                movePin(index)
            }
            MotionEvent.ACTION_MOVE -> movePin(index)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                movePin(index)
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onTouchEnded(this)
            }
        }
        // Claiming every event while enabled keeps the rest of the gesture coming to this view.
        return true
    }

    private fun movePin(index: Int) {
        // The dragged pin stops at the other one: the left pin never passes the right, nor the
        // right the left.
        if (draggedLeft) setPins(minOf(index, rightIndex), rightIndex) else setPins(leftIndex, maxOf(index, leftIndex))
    }
}
