package all.me.app.ui.error

import androidx.recyclerview.widget.RecyclerView

/**
 * This class is intended to be run through the MessageQueue to flush
 * decorations so as to force a re-layout.
 */
class InvalidateDecorationsTask(private val view: RecyclerView): Runnable {

    override fun run() {
        // The view is held until this queued task runs.
        view.invalidateItemDecorations()
    }
}
