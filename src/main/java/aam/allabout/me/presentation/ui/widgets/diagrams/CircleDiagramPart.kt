package aam.allabout.me.presentation.ui.widgets.diagrams

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

/**
 * Model to declare a part of the pie chart.
 *
 * @param text label text
 * @param percent chart occupancy
 * @param color part color
 * @param strokeWidth if null, the part is drawn as an arc with the current paint style, otherwise as a stroke of this width with a white circle filled inside.
 */
class CircleDiagramPart(
        private val text: String,
        var percent: Int,
        private val color: Int,
        val strokeWidth: Float?
) {
    fun draw(paint: Paint, textXY: Pair<Float, Float>, rect: RectF, innerRect: RectF, startAngle: Float, sweepAngle: Float, canvas: Canvas) {
        // A part at or below 0% draws neither its arc nor its label. It also takes up no angle,
        // since its sweep is 0 or negative.
        if (percent <= 0) return
        paint.color = color

        strokeWidth?.apply {
            // The previous stroke width is restored by applyFillStyle after the arc.
            val temp = paint.strokeWidth

            applyStrokeStyle(paint, this)
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint)

            applyFillStyle(paint, temp)
            paint.color = Color.WHITE
            // The white fill is inset by half the stroke width, to the stroke's inner edge. For
            // example, a stroke of 50 gives an inset of 25 on each side.
            val inner = this / 2
            innerRect.set(rect.left + inner, rect.top + inner, rect.right - inner, rect.bottom - inner)
            canvas.drawArc(innerRect, 0f, 360f, false, paint)
        } ?: canvas.drawArc(rect, startAngle, sweepAngle, false, paint)

        // The label uses the paint as left above: white and filled when strokeWidth is set, the
        // part color otherwise.
        canvas.drawText(text, textXY.first, textXY.second, paint)
    }

    private fun applyStrokeStyle(paint: Paint, stroke: Float) {
        paint.apply {
            this.strokeWidth = stroke
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    private fun applyFillStyle(paint: Paint, stroke: Float) {
        paint.apply {
            this.strokeWidth = stroke
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.BUTT
        }
    }
}
