/*
 * Spaces chat rows in a RecyclerView backed by MessagesAdapter. Each row's bottom gap depends on
 * the kind and author of the item just before it in the adapter list. The last row gets a top gap,
 * and the first row's bottom gap is forced to largeSpacing.
 */
package app.allabout.me.presentation.ui.fragments.messages.chat.adapter

import aam.allabout.me.presentation.ui.fragments.messages.model.ChatDate
import all.me.app.model.chat.ChatMessage
import all.me.app.model.utils.isServiceType
import all.me.app.model.utils.isUserType
import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MessageItemDecoration(
    private val smallSpacing: Int,
    private val largeSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Rows with no adapter position, such as ones being removed, keep whatever offsets outRect
        // already holds.
        if (position == RecyclerView.NO_POSITION)
            return
        val adapter = parent.adapter as? MessagesAdapter
        var bottomOffset = 0
        var topOffset = 0
        if (adapter != null) {
            val current = adapter.items[position]
            val previous = adapter.items.getOrNull(position - 1)
            // Cases are checked in order, so a service message after another service message gets
            // largeSpacing whatever the authors. Position 0 has no previous item, falls to
            // smallSpacing here, and is overridden below.
            bottomOffset = when {
                current !is ChatMessage || previous is ChatDate -> 0
                previous is ChatMessage && current.isServiceType && previous.isServiceType -> largeSpacing
                previous is ChatMessage && current.isServiceType && previous.isUserType -> ResourceUtils.dpToPxInt(13)
                previous is ChatMessage && current.isUserType && previous.isServiceType -> ResourceUtils.dpToPxInt(15)
                previous is ChatMessage && previous.author.id != current.author.id -> largeSpacing
                else -> smallSpacing
            }
            val isLast = position == adapter.itemCount - 1
            if (isLast) {
                topOffset = largeSpacing
            }
            val isFirst = position == 0
            if (isFirst) {
                bottomOffset = largeSpacing
            }
        }
        outRect.top = topOffset
        outRect.bottom = bottomOffset
    }
}
