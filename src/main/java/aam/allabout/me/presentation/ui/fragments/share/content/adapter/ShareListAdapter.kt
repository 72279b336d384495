/*
 * Maps share-list entities to view-type ints and builds a holder for each type. getItemType picks
 * the number from the entity's class, and createViewHolder inflates the matching layout. The
 * numbers must agree here and with the cases in ShareItemDecoration. Any unmapped entity becomes
 * -3, and -3 reaches the else branch, which shows the error layout.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter

import aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder.DividerHolder
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder.ErrorHolder
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder.LoadingHolder
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder.ShareItemHolder
import aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder.TextDividerHolder
import all.me.app.model.post.share.ShareItem
import all.me.app.model.post.share.ShareItemDivider
import all.me.app.model.post.share.ShareItemSearchLoading
import all.me.app.model.post.share.ShareItemTextDivider
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import android.view.ViewGroup
import app.allabout.me.R

class ShareListAdapter : BaseViewHolderFactory() {
    /**
     * Both -1 and 2551 are loading states. Type -1, for a generic LoadingItem, uses the base
     * factory's loading holder. Type 2551, for ShareItemSearchLoading, uses the share-specific
     * LoadingHolder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        -1 -> {
            createLoadingViewHolder(parent)
        }
        2550 -> {
            // Share item holders receive the factory's clickSubject and glide when they are
            // created, so each row uses the same shared instances.
            with(ShareItemHolder(inflateView(R.layout.frame_share_post_list_item, parent))) {
                layoutChanges = clickSubject
                requestManager = glide
                this
            }
        }
        2551 -> {
            LoadingHolder(inflateView(R.layout.frame_base_loading, parent))
        }
        -2 -> {
            createEmptyViewHolder(parent, R.layout.frame_share_post_empty_state)
        }
        -7 -> {
            DividerHolder(inflateView(R.layout.frame_share_post_list_divider, parent))
        }
        -8 -> {
            TextDividerHolder(inflateView(R.layout.frame_share_post_list_text_divider, parent))
        }
        else -> {
            // Any viewType not listed above, including -3, ends up here.
            ErrorHolder(inflateView(R.layout.frame_share_post_error, parent))
        }
    }

    /**
     * ShareItemSearchLoading is checked before ShareItem, so if it is also a ShareItem subtype it
     * still maps to 2551. The order of these checks matters when the types overlap.
     */
    override fun getItemType(item: Entity, position: Int): Int = when (item) {
        is ShareItemSearchLoading -> 2551
        is ShareItem -> 2550
        is ShareItemDivider -> -7
        is ShareItemTextDivider -> -8
        is LoadingItem -> -1
        is EmptyItem -> -2
        else -> -3
    }

}
