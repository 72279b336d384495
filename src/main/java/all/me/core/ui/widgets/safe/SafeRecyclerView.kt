package all.me.core.ui.widgets.safe

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger

/**
 * Like the other safe widgets: a failure while drawing is logged instead of taking the screen down.
 */
open class SafeRecyclerView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        style: Int = 0
) : RecyclerView(context, attributeSet, style) {

    override fun draw(canvas: Canvas) {
        try {
            super.draw(canvas)
        } catch (tr: Throwable) {
            Logger.e(tr, "%s.draw: %d", "SafeRecyclerView", id)
        }
    }
}
