/*
 * Holds the chat list items and switches selection mode on or off for every chat entry, or toggles
 * one message's checkbox. Each change ends with a notification carrying the
 * UPDATE_SELECTION_COUNTER payload, so bound rows can refresh only their selection state.
 */
package app.allabout.me.presentation.ui.fragments.messages.chat.adapter

import all.me.app.model.chat.ChatEntry
import all.me.app.model.chat.ChatMessage
import all.me.app.model.utils.isSameUi
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import com.orhanobut.logger.Logger

class MessagesAdapter : BaseAdapter<MessageAdapter>() {

    val items2 = MessageAdapter()

    override val factory: MessageAdapter = items2

    /**
     * In selection mode, the entry whose id is selectedId is checked at progress 1, while the rest
     * drop to 0.5 and keep their checked flag. Leaving the mode unchecks every entry at progress
     * 1. Entries whose index lies in visibleRange are marked pinned.
     */
    fun updateSelection(isEnable: Boolean, visibleRange: IntRange, selectedId: String?, position: Int) {
        for ((i, item) in items.withIndex()) {
            if (item is ChatEntry) {
                item.setStarred(isEnable)
                item.setPosition(position)
                when {
                    isEnable && selectedId == item.id -> {
                        item.setChecked(true)
                        item.progress = 1f
                    }
                    !isEnable -> {
                        item.setChecked(false)
                        item.progress = 1f
                    }
                    else -> {
                        item.progress = 0.5f
                    }
                }
                item.setPinned(i in visibleRange)
            }
        }
        notifyItemRangeChanged(0, items.size, arrayListOf(UPDATE_SELECTION_COUNTER))
    }

    fun switchMessageCheckbox(message: ChatMessage) {
        val index = items.indexOfFirst { it is ChatMessage && it.isSameUi(message) }
        if (index != -1) {
            val messageToChange = items[index] as ChatMessage
            messageToChange.toggleChecked()
            // Checked gives 1 and unchecked gives 0.5, matching the values updateSelection sets
            // while selection mode is on.
            messageToChange.progress = if (messageToChange.isChecked()) 1f else 0.5f
            notifyItemChanged(index, arrayListOf(UPDATE_SELECTION_COUNTER))
        } else {
            Logger.d("MessagesAdapter.switchMessageCheckbox message=$message can't find item, items size ${items.size}")
        }
    }

    companion object {
        const val UPDATE_SELECTION_COUNTER = "key_message_selection"
    }
}
