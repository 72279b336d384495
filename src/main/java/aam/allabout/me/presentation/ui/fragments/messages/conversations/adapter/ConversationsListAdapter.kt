/*
 * Backs the conversation list and holds its row view-type constants and selection-mode operations.
 * Each operation changes the flags on the Conversation items already in the list. It then notifies
 * the list with the "key_message_selection" payload, the same key ConversationDiffCallback emits
 * for starred changes, so rows can rebind just their selection state. All holders come from one
 * ConversationHolderFactory.
 */
package aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter

import aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.holder.ConversationHolderFactory
import all.me.app.model.chat.Conversation
import all.me.core.ui.base.list.adapter.BaseAdapter
import com.orhanobut.logger.Logger

class ConversationsListAdapter : BaseAdapter<ConversationHolderFactory>() {

    /**
     * These view types are returned by ConversationHolderFactory.getItemType and switched on in
     * its createViewHolder, so they must differ from each other and from the -1 and -4 types used
     * there.
     */
    companion object {
        const val MESSAGE_ITEM_CONVERSATION = 400
        const val MESSAGE_ITEM_EMPTY = -2
        const val MESSAGE_ITEM_ERROR = -3
    }

    private val holderFactory: ConversationHolderFactory = ConversationHolderFactory()

    override val factory: ConversationHolderFactory
        get() = holderFactory

    fun enableSelection(enable: Boolean, visibleRange: IntRange, selectedId: String?, visibleOverride: Boolean?) {
        Logger.d("ConversationsListAdapter.enableSelection enable=$enable")
        // position counts every entry, including non-conversation rows, so it lines up with
        // visibleRange indices.
        items.forEachIndexed { position, item ->
            if (item is Conversation) {
                item.setStarred(enable)
                // Enabling checks only the row whose id equals selectedId and leaves other checks
                // as they are; disabling clears every check.
                if (enable) {
                    if (selectedId == item.id) {
                        item.setChecked(true)
                    }
                } else {
                    item.setChecked(false)
                }

                // A non-null visibleOverride applies to every row; otherwise, with visibleRange
                // 0..5, row 3 is pinned and row 7 is not.
                val overridePinned = visibleOverride ?: run { visibleRange.contains(position) }
                item.setPinned(overridePinned)
            }
        }
        notifyItemRangeChanged(0, items.size, mutableListOf("key_message_selection"))
    }

    fun selectAll(select: Boolean) {
        Logger.d("ConversationsListAdapter.selectAll select=$select")
        items.forEach { item ->
            if (item is Conversation) {
                item.setChecked(select)
            }
        }
        notifyItemRangeChanged(0, items.size, mutableListOf("key_message_selection"))
    }

    fun toggleSelection(conversation: Conversation) {
        val position = items.indexOf(conversation)
        if (position != -1) {
            val item = items[position] as Conversation
            // Outside selection mode the check is left as it is, but the row is still notified.
            if (item.isStarred()) {
                item.toggleChecked()
            }
            notifyItemChanged(position, mutableListOf("key_message_selection"))
        } else {
            Logger.d("ConversationsListAdapter.switchDialogCheckbox conversation=$conversation can't find item, items size ${items.size}")
        }
    }
}
