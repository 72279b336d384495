package aam.allabout.me.presentation.ui.widgets.diagrams

import aam.allabout.me.R
import all.me.core.utils.ResourceUtils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import java.util.Collections

/**
 * Custom view that draws a pie chart of any count of parts given as percentages, with a central text and subtext.
 */
class CircleDiagramView : View {

    /**
     * Kept as a field so the get*Attr helpers can read it while readAttributes runs.
     */
    private lateinit var typedArray: TypedArray
    /**
     * Margin between the view bounds and the diagram.
     */
    private var outerRadius = 0f
    /**
     * Inner circle radius.
     */
    private var innerRadius = 0f
    /**
     * Offset of part labels from the diagram.
     */
    private var labelOffset = 0f
    /**
     * Text size of part labels.
     */
    private var partTextSize = 0f
    /**
     * Center text and its size and color.
     */
    private lateinit var text: String
    private var textSize = 0f
    private var textColor = 0
    /**
     * Center subtext and its size and color.
     */
    private lateinit var subtext: String
    private var subtextSize = 0f
    private var subtextColor = 0

    private lateinit var rect: RectF
    private lateinit var innerRect: RectF
    private lateinit var parts: List<CircleDiagramPart>
    private lateinit var paint: Paint

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The diagram is a centered square of the smaller side, minus outerRadius on each side.
        // For example, w=400, h=300 and outerRadius=80 give size 140 and rect (130,80)-(270,220).
        val size = if (w > h) h else w
        val adjustedSize = size - outerRadius * 2
        val diffX = (w - adjustedSize) / 2f
        val diffY = (h - adjustedSize) / 2f
        rect.set(diffX, diffY,
                adjustedSize + diffX, adjustedSize + diffY)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleDiagramView, 0, 0)

        // Defaults of 80f, 60f and 40f are used as raw pixels. The text-size defaults are
        // converted from dp.
        outerRadius = getDimensionAttr(6,
                80f)
        innerRadius = getDimensionAttr(7,
                60f)
        labelOffset = getDimensionAttr(8,
                40f)
        partTextSize = getDimensionAttr(9,
                ResourceUtils.dpToPx(16f))

        text = getStringAttr(3) ?: "Text"
        textSize = getDimensionAttr(5,
                ResourceUtils.dpToPx(36f))
        textColor = getColorAttr(4, Color.BLACK)

        subtext = getStringAttr(0) ?: "Subtext"
        subtextSize = getDimensionAttr(2,
                ResourceUtils.dpToPx(14f))
        subtextColor = getColorAttr(1, Color.GRAY)
        typedArray.recycle()

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

        // Empty parts and zero rects let onDraw run safely before setDiagramData or onSizeChanged.
        parts = ArrayList()
        rect = RectF()
        innerRect = RectF()

        // Sample data appears only in the layout editor preview.
        if (isInEditMode) addSampleData()
    }

    /**
     * Same center as rect, since both derive from the view's full size.
     */
    private val centerX: Float
        get() = measuredWidth / 2f

    private val centerY: Float
        get() = measuredHeight / 2f

    /**
     * Create 3 sample thick parts that take the entire diagram circle and showing their percentages.
     */
    private fun addSampleData() {
        with(ArrayList<CircleDiagramPart>()) {
            add(CircleDiagramPart("20%", 20, Color.BLUE, 50f))
            add(CircleDiagramPart("30%", 30, Color.CYAN, 30f))
            add(CircleDiagramPart("50%", 50, Color.GREEN, 18f))

            setDiagramData("text", "subtext", this)
        }
    }

    private fun getDimensionAttr(attr: Int, default: Float) = typedArray.getDimension(attr, default)

    private fun getColorAttr(attr: Int, default: Int) = typedArray.getColor(attr, default)

    private fun getStringAttr(attr: Int): String? = typedArray.getString(attr)

    /**
     * Set central text, subtext and chart data.
     * Every part that takes at least 1% but less than 3% of the chart is raised to 3%,
     * and the difference is taken from the largest part of the chart.
     * For example, parts [20,2,48,30] yield [20,3,47,30].
     *
     * @param circleDiagramParts parts to draw, sorted in place by stroke width
     */
    fun setDiagramData(text: String, subtext: String, circleDiagramParts: List<CircleDiagramPart>) {
        this.text = text
        this.subtext = subtext

        if (circleDiagramParts.size > 1) {
            // This is an ascending sort by stroke width, so thicker parts draw later and over
            // thinner ones. It also sets the order of the parts around the circle.
            Collections.sort(circleDiagramParts, PartComparator())
        }

        this.parts = circleDiagramParts

        // adjust percentages so they don't get too small
        val criticalPercent = 3
        // The search runs after sorting. On equal percents, the earliest part in sorted order
        // wins, and the result is null only for an empty list.
        val part = findLargestPart(parts)
        if (part != null) {
            for (p in circleDiagramParts) {
                // Parts at 0% are left unchanged. The largest part pays for every raised part
                // combined.
                if (1 <= p.percent && p.percent < criticalPercent) {
                    part.percent -= criticalPercent - p.percent
                    p.percent = criticalPercent
                }
            }
        }

        invalidate()
    }

    private fun findLargestPart(parts: List<CircleDiagramPart>): CircleDiagramPart? {
        var temp: CircleDiagramPart? = null
        for (p in parts) {
            if (temp == null || temp.percent < p.percent) {
                temp = p
            }
        }
        return temp
    }

    private fun drawCenterText(canvas: Canvas) {
        paint.textSize = textSize
        paint.color = textColor
        canvas.drawText(text, centerX, centerY, paint)
    }

    private fun drawSubtext(canvas: Canvas) {
        paint.textSize = subtextSize
        paint.color = subtextColor
        // ascent is negative, so adjust is negative and moves the baseline down. For example,
        // ascent -28 and descent 7 put the subtext baseline 42px below centerY.
        val adjust = (paint.descent() + paint.ascent()) * 2
        canvas.drawText(subtext, centerX, centerY - adjust, paint)
    }

    /**
     * Calculate the position of the part label on the screen.
     */
    private fun getLabelPosition(centerX: Float, centerY: Float, radius: Float, degrees: Float): Pair<Float, Float> {
        val angle = Math.toRadians(degrees.toDouble())
        val withOffset = (radius + labelOffset).toDouble()
        val x = centerX + Math.cos(angle) * withOffset
        val y = centerY + Math.sin(angle) * withOffset
        // drawText treats y as the baseline. Subtracting half of descent plus ascent centers the
        // text vertically on the computed point.
        val adjustY = y - (paint.descent() + paint.ascent()) / 2
        return Pair(x.toFloat(), adjustY.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Canvas angles run clockwise from 3 o'clock, so the first part starts at the upper right.
        var startAngle = -45f
        for (part in parts) {
            // Each label sits at the middle angle of its arc, labelOffset beyond the diagram
            // radius.
            val sweepAngle = percentToDegrees(part.percent)
            // Reset on every part because the center text and subtext leave their own sizes on the
            // shared paint.
            paint.textSize = partTextSize
            val partLabelPosition = getLabelPosition(
                    centerX,
                    centerY,
                    rect.width() / 2f,
                    sweepAngle / 2f + startAngle)
            part.draw(paint, partLabelPosition, rect, innerRect, startAngle, sweepAngle, canvas)

            startAngle += sweepAngle
        }

        drawCenterText(canvas)
        drawSubtext(canvas)
    }

    private fun percentToDegrees(percent: Int): Float {
        // 100% maps to 360°, for example 20% gives 72°.
        return 3.6f * percent
    }

    /**
     * Sorts parts by stroke width, so that thicker parts are drawn over thinner ones.
     */
    private class PartComparator : Comparator<CircleDiagramPart> {
        override fun compare(part1: CircleDiagramPart, part2: CircleDiagramPart): Int {
            return compareValues(part1.strokeWidth, part2.strokeWidth)
        }
    }

    companion object
}
