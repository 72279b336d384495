/*
 * Maps list entities to integer view types and builds the matching holders. Comments get 900, the
 * comment load-more row gets 901, generic loading gets -1 and empty gets -2. Anything else gets
 * -3, which createViewHolder sends to the search-label holder. Comment holders are handed the
 * factory's glide and clickSubject, and load-more holders get onRetry.
 */
package aam.allabout.me.presentation.ui.fragments.comments.adapter

import all.me.app.model.comment.BaseComment
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import aam.allabout.me.presentation.ui.fragments.comments.adapter.loading.CommentLoadingItem
import app.allabout.me.presentation.ui.fragments.comments.adapter.viewholder.CommentLoadingViewHolder
import app.allabout.me.presentation.ui.fragments.comments.adapter.viewholder.CommentViewHolder
import app.allabout.me.R
import android.view.ViewGroup

class CommentsViewTypeFactory : BaseViewHolderFactory() {
    override fun getItemType(item: Entity, viewType: Int): Int {
        // CommentLoadingItem must be matched before LoadingItem because it subclasses LoadingItem;
        // reversed, it would get -1.
        return when (item) {
            is BaseComment -> 900
            is CommentLoadingItem -> 901
            is LoadingItem -> -1
            is EmptyItem -> -2
            else -> -3
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            900 -> CommentViewHolder(inflateView(R.layout.frame_comment, parent)).apply {
                requestManager = glide
                layoutChanges = clickSubject
            }
            // The retry callback passed here is what CommentLoadingViewHolder calls from its row
            // click.
            901 -> CommentLoadingViewHolder(inflateView(R.layout.frame_comment_load_more, parent), onRetry)
            -1 -> createLoadingViewHolder(parent)
            -2 -> createEmptyViewHolder(parent)
            else -> createSearchLabelViewHolder(parent)
        }
    }
}
