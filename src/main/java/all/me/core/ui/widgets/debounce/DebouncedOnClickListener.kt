package all.me.core.ui.widgets.debounce

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the previous one passed at least 500 ms before.
 */
class DebouncedOnClickListener private constructor(private val listener: View.OnClickListener?) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < INTERVAL_MS) return
        lastClickTime = now
        listener?.onClick(view)
    }

    companion object {
        private const val INTERVAL_MS = 500L

        @JvmStatic
        fun wrap(listener: View.OnClickListener?): DebouncedOnClickListener = DebouncedOnClickListener(listener)
    }
}
