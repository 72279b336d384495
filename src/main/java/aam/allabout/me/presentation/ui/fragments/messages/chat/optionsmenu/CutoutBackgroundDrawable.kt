/*
 * Draws a translucent scrim over its whole canvas with a rounded hole where the message bubble is
 * visible. draw() first paints the full rounded bubble. It then erases the strips of the bubble
 * that lie outside the visible range, and finally paints the scrim only where nothing remains, so
 * the visible bubble area stays uncovered.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.optionsmenu

import all.me.core.utils.ResourceUtils
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.allabout.me.R

/**
 * Dims everything except the visible part of the selected message bubble.
 */
class CutoutBackgroundDrawable(bounds: RectF, visibleBounds: RectF) : Drawable() {

    private val radius = ResourceUtils.getDimenPixelSize(R.dimen.radiusSmallest).toFloat()
    private val scrimColor: Int = ResourceUtils.getColor(R.color.black_alpha_25)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // DST_OUT removes the destination pixels under whatever this paint draws, so it is used to
        // trim the bubble shape.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    // Parts of the bubble hidden above and below the visible area
    private val topRect = RectF(bounds.left - radius, bounds.top - radius, bounds.right + radius, visibleBounds.top)
    /**
     * Widening the strips by radius sideways and outward covers the whole bubble width, edges
     * included; a strip whose visible edge equals the bubble edge erases nothing.
     */
    private val bottomRect =
            RectF(bounds.left - radius, visibleBounds.bottom, bounds.right + radius, bounds.bottom + radius)

    private val bounds = bounds

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(bounds, radius, radius, fillPaint)
        canvas.drawRect(topRect, clearPaint)
        canvas.drawRect(bottomRect, clearPaint)
        // SRC_OUT keeps scrim pixels only where the destination is transparent, leaving the
        // remaining bubble shape as a clear hole.
        canvas.drawColor(scrimColor, PorterDuff.Mode.SRC_OUT)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

}
