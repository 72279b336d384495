/*
 * Draws a ProgressBar vertically by swapping width and height on the way into the framework and
 * rotating the canvas back when drawing. onMeasure and onSizeChanged pass the measure specs and
 * sizes to the parent in swapped order. onSizeChanged also keeps the unswapped values so
 * setProgress can replay them and force a redraw after every progress change.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ProgressBar

class VerticalProgressBar @JvmOverloads constructor(
        context: Context,
        set: AttributeSet? = null,
        defStyle: Int = 0
) : ProgressBar(context, set, defStyle) {

    private var width: Int = 0
    private var height: Int = 0
    private var oldWidth: Int = 0
    private var oldHeight: Int = 0

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(height, width, oldHeight, oldWidth)

        this.width = width
        this.height = height
        this.oldWidth = oldWidth
        this.oldHeight = oldHeight

        postInvalidate()
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)

        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // the view's own height, not the stored one
        canvas.translate((-getHeight()).toFloat(), 0f)

        super.onDraw(canvas)
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        // Negative values are raised to 0, so -5 draws as 0.
        super.setProgress(progress.coerceAtLeast(0))
        onSizeChanged(width, height, oldWidth, oldHeight)
    }

}
