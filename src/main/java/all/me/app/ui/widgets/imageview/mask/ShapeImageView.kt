package all.me.app.ui.widgets.imageview.mask

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view whose image shows only where its mask drawable is opaque. Without a mask it draws
 * like a plain image view.
 */
open class ShapeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var maskDrawable: Drawable? = null
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    fun setMaskDrawable(drawable: Drawable) {
        maskDrawable = drawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val mask = maskDrawable
        if (mask == null) {
            super.onDraw(canvas)
            return
        }
        val imageLayer = canvas.saveLayer(null, null)
        super.onDraw(canvas)
        // The mask layer is composited onto the image with DST_IN, keeping the image under it.
        val maskLayer = canvas.saveLayer(null, maskPaint)
        mask.setBounds(0, 0, width, height)
        mask.draw(canvas)
        canvas.restoreToCount(maskLayer)
        canvas.restoreToCount(imageLayer)
    }
}
