/*
 * Item decoration for the chat user list. It adds 16dp of top space above the first row while no
 * user in ChatUsersListAdapter is checked, and sets zero offsets for every other row.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.adapter

import all.me.app.model.stats.User
import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatSpacingDecoration : RecyclerView.ItemDecoration() {

    /**
     * Converted to pixels once, when the decoration is created.
     */
    private val spacing = ResourceUtils.dpToPxInt(16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // True when any user is checked. The first row gets top spacing
        // only when none are.
        val anyUserChecked = (parent.adapter as? ChatUsersListAdapter)
            ?.items
            ?.any { it is User && it.isChecked() }
            ?: false
        parent.getChildLayoutPosition(view).let {
            if (it == RecyclerView.NO_POSITION) {
                // A view without a layout position keeps outRect as it was passed in.
                return
            }
            when (it) {
                0 ->
                    outRect.set(0, if (anyUserChecked) 0 else spacing, 0, 0)
                else -> {
                    outRect.set(0, 0, 0, 0)
                }
            }
        }
    }
}
