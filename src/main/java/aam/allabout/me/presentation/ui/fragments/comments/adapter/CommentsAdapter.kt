package aam.allabout.me.presentation.ui.fragments.comments.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

class CommentsAdapter : BaseAdapter<CommentsViewTypeFactory>() {
    override val factory: CommentsViewTypeFactory = CommentsViewTypeFactory()

    /**
     * Null unless the final item is a LoadingItem (an empty list has none).
     */
    override val loadingHolder: LoadingItem?
        get() = items.lastOrNull() as? LoadingItem
}
