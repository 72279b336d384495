/*
 * ImageView showing a CircularProgressDrawable ring that either spins while its arrow shrinks
 * away, or rests as a fixed arc with a full-size arrow. Stroke width and colour come from XML.
 * setRingColor applies the stroke before the drawable is set, so onMeasure can subtract it when
 * sizing the ring radius.
 */
package all.me.core.ui.widgets

import all.me.core.ui.R
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import kotlin.math.max

class RetryProgressView : ImageView {

    companion object {
    }

    private val ringDrawable = CircularProgressDrawable(context)
    private var cachedSize: Int? = null
    private var animator: Animator? = null
    private val strokeWidth: Float

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RetryProgressView)
        // Falls back to 8 px; setRingColor derives a 24 by 16 px arrow from this width.
        strokeWidth = a.getDimension(R.styleable.RetryProgressView_strokeWidth, 4f * 2f)
        val ringColor = a.getColor(R.styleable.RetryProgressView_ringColor, 0)
        a.recycle()

        setRingColor(ringColor)
        setImageDrawable(ringDrawable)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)

        var size: Int

        // The radius is computed on the first measure only, and later passes reuse it. For a 48x40
        // spec with stroke 8, size is 48 and the centre radius is 48/2 - 8/2 = 20.
        if (cachedSize == null) {
            size = max(desiredWidth, desiredHeight)
            cachedSize = desiredWidth
            ringDrawable.centerRadius = size / 2f - ringDrawable.strokeWidth / 2f
        }

        setMeasuredDimension(desiredWidth, desiredHeight)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun startAnimation() {
        if (!ringDrawable.isRunning) {
            // Animates arrowScale from its current value down to 0 with the default duration; the
            // isRunning guard stops repeated calls from stacking animators.
            animator = ValueAnimator.ofFloat(ringDrawable.arrowScale, 0f)?.apply {
                addUpdateListener { animation -> ringDrawable.arrowScale = (animation.animatedValue as Float) }
            }
            animator?.start()
            ringDrawable.start()
        }
    }

    fun stopAnimation() {
        ringDrawable.stop()
        animator?.cancel()
        ringDrawable.arrowEnabled = true
        ringDrawable.arrowScale = 1f
        // Resets the arc to a fixed trim so the stopped view looks the same each time.
        ringDrawable.setStartEndTrim(-0.15f, 0.65f)
    }

    fun setRingColor(color: Int) {
        ringDrawable.strokeWidth = strokeWidth
        ringDrawable.setColorSchemeColors(color)
        ringDrawable.setArrowDimensions(strokeWidth * 3, strokeWidth * 2)
    }
}
