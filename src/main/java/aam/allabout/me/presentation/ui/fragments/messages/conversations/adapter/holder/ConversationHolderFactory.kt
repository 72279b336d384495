/*
 * Turns list entities into view-type numbers and turns those numbers back into view holders for
 * the conversation list. getItemType and createViewHolder work as a pair, and any type without a
 * matching branch lands on the default holder. Conversation rows are inflated from
 * frame_dialog_list_item and given the factory's glide and clickSubject, so every such holder
 * shares those two objects.
 */
package aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.holder

import aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.ConversationsListAdapter
import all.me.app.model.chat.Conversation
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import android.view.ViewGroup
import app.allabout.me.R

class ConversationHolderFactory : BaseViewHolderFactory() {


    /**
     * The loading row gives -1, as in the other lists; unknown entity types give -4, which
     * createViewHolder passes to the default holder.
     */
    override fun getItemType(item: Entity, position: Int): Int {
        return when (item) {
            is Conversation -> ConversationsListAdapter.MESSAGE_ITEM_CONVERSATION
            is EmptyItem -> ConversationsListAdapter.MESSAGE_ITEM_EMPTY
            is ErrorItem -> ConversationsListAdapter.MESSAGE_ITEM_ERROR
            is LoadingItem -> -1
            else -> -4
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Every value getItemType can return has a branch here; the -4 fallback and any other
        // number reach createDefaultViewHolder.
        val holder = when (viewType) {
            ConversationsListAdapter.MESSAGE_ITEM_CONVERSATION -> {
                // requestManager and layoutChanges are set right after construction, before the
                // holder is returned for binding.
                val holder = ConversationViewHolder(inflateView(R.layout.frame_dialog_list_item, parent))
                holder.requestManager = glide
                holder.layoutChanges = clickSubject
                holder
            }
            ConversationsListAdapter.MESSAGE_ITEM_EMPTY -> createEmptyViewHolder(parent)
            // Each state item gets the holder that binds its own type.
            ConversationsListAdapter.MESSAGE_ITEM_ERROR -> createErrorViewHolder(parent)
            -1 -> createLoadingViewHolder(parent)
            else -> createDefaultViewHolder(parent)
        }
        return holder
    }
}
