/*
 * Image view that draws in one of three modes chosen in onDraw. Shape mode hands drawing to a
 * subclass's drawShape; drawable mode masks a bitmap drawable with a cached corner bitmap and may
 * stroke a border; with neither set, normal DynamicImageView drawing runs. Corner type, radius and
 * border come from XML attributes, and the corner type can also be changed with setCornerType.
 * onSizeChanged records bounds and prebuilds cache entries held in the companion object, shared by
 * every instance. Drawable mode reads bounds, which exists only after onSizeChanged has run.
 */
package all.me.app.ui.widgets.imageview

import all.me.app.model.adapter.RoundCornerType
import all.me.app.ui.R
import all.me.app.ui.widgets.images.DynamicImageView
import all.me.app.ui.widgets.imageview.pool.BorderBitmapCache
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * Image view with configurable rounded corners.
 *
 * May draw a solid color rounded rectangle shape or rounded drawable.
 */
open class RoundedCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DynamicImageView(context, attrs, defStyleAttr) {

    /**
     * Set only in onSizeChanged. setCornerType checks isInitialized because applyAttributes calls
     * it during construction, before any size is known.
     */
    protected lateinit var bounds: RectF
    private var cornerType = RoundCornerType.TYPE_NONE
    protected var cornerRadiusPx = 0f
    /**
     * Each mode setter clears the other flag, so at most one of shapeMode and drawableMode is
     * true. With both false, the view draws as an ordinary image view.
     */
    private var shapeMode = false
    private var drawableMode = false

    private var borderWidth: Float = 0f
    private var borderEnabled = false
    private var borderColor = Color.WHITE

    private val xferPaint = Paint().apply {
        // With SRC_IN, pixels drawn with this paint survive only where the destination already has
        // alpha. The image therefore appears only inside the corner bitmap drawn before it.
        xfermode = srcInXfermode
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        if (attrs != null) {
            applyAttributes(attrs)
        }
    }

    fun enableShapeMode() {
        shapeMode = true
        drawableMode = false
        invalidate()
    }

    fun setRoundedDrawable(drawable: Drawable) {
        shapeMode = false
        drawableMode = true
        setImageDrawable(drawable)
    }

    fun setCornerType(value: RoundCornerType) {
        // An unchanged type skips both rebuild and redraw. For example, an XML value of -1 maps to
        // TYPE_NONE, equals the default and returns here.
        if (cornerType == value) return
        cornerType = value

        if (::bounds.isInitialized && !bounds.isEmpty) {
            buildClipPath(bounds)
        }

        invalidate()
    }

    fun getCornerType(): RoundCornerType {
        return cornerType
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView)
        // The radius is read as whole pixels, defaulting to 0, then stored as a float for the
        // cache calls.
        cornerRadiusPx =
            ta.getDimensionPixelSize(R.styleable.RoundedCornerImageView_cornerRadius, 0).toFloat()
        setCornerType(
            toCornerType(ta.getInteger(R.styleable.RoundedCornerImageView_corners, -1))
        )
        borderEnabled = ta.getBoolean(R.styleable.RoundedCornerImageView_borderEnabled, false)
        borderWidth = ta.getDimension(R.styleable.RoundedCornerImageView_borderWidth, 0f)
        borderColor = ta.getColor(R.styleable.RoundedCornerImageView_borderColor, Color.WHITE)
        borderPaint.color = borderColor
        ta.recycle()
    }

    /**
     * Maps the corners XML integer to a type: for example 4 gives TYPE_RIGHT. A missing attribute
     * (-1) or any value outside 0..6 gives TYPE_NONE.
     */
    private fun toCornerType(value: Int): RoundCornerType {
        return when (value) {
            0 -> RoundCornerType.TYPE_ALL
            1 -> RoundCornerType.TYPE_LEFT
            2 -> RoundCornerType.TYPE_BOTTOM_LEFT
            3 -> RoundCornerType.TYPE_TOP_LEFT
            4 -> RoundCornerType.TYPE_RIGHT
            5 -> RoundCornerType.TYPE_BOTTOM_RIGHT
            6 -> RoundCornerType.TYPE_TOP_RIGHT
            else -> RoundCornerType.TYPE_NONE
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Drawing goes to an offscreen hardware layer, so the SRC_IN compositing in
        // drawRoundedDrawable blends with this view's own pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())

        // bounds is replaced even for a zero size, but no cache entries are built. For example, w
        // = 0 and h = 120 gives an empty rect, which setCornerType's isEmpty check also skips.
        if (w > 0 && h > 0) {
            buildClipPath(bounds)
        }
    }

    protected open fun buildClipPath(bounds: RectF) {
        // The returned bitmap is unused here; drawRoundedDrawable requests it again with the same
        // bounds, corner type and radius. A border path is requested only when borders are
        // enabled.
        pathBuilder.getBorderBitmap(bounds, getCornerType(), cornerRadiusPx)
        if (borderEnabled) {
            pathBuilder.getBorderPath(bounds, getCornerType(), cornerRadiusPx, borderWidth)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (shapeMode) {
            drawShape(canvas)
        } else if (drawableMode) {
            drawRoundedDrawable(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    private fun drawRoundedDrawable(canvas: Canvas) {
        val drawable = getDrawable()
        // In drawable mode, only a BitmapDrawable is drawn; any other drawable type leaves the
        // canvas empty.
        if (drawable is BitmapDrawable) {
            // Order matters. The corner bitmap is drawn first as the destination mask, then the
            // image bitmap with SRC_IN keeps only pixels inside it, and the border is stroked last
            // on top. The image is drawn at the origin, unscaled.
            canvas.drawBitmap(
                pathBuilder.getBorderBitmap(
                    bounds, getCornerType(), cornerRadiusPx
                ), 0f, 0f, null
            )
            canvas.drawBitmap(drawable.bitmap, 0f, 0f, xferPaint)

            if (borderEnabled) {
                val path = pathBuilder.getBorderPath(bounds, getCornerType(), cornerRadiusPx, borderWidth)
                canvas.drawPath(path, borderPaint)
            }

        }
    }

    /**
     * Empty by default, so shape mode draws nothing unless a subclass overrides this.
     */
    protected open fun drawShape(canvas: Canvas) {
    }

    companion object {
        private val srcInXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        /**
         * One cache for all instances: every view asks it for bitmaps and paths by bounds, corner
         * type, radius and border width.
         */
        private val pathBuilder = BorderBitmapCache()
    }

}
