package aam.allabout.me.presentation.ui.fragments.posts.viewer

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostListAdapter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

class PostViewerAdapter : PostListAdapter() {

    /**
     * A single factory is created per adapter and returned by getFactory.
     */
    val holder: PostsHolderFactory = PostViewerHolderFactory()

    override fun getFactory(): BaseViewHolderFactory = holder

    /**
     * Returns the first LoadingItem in the list, or null when there is none.
     */
    override fun getLoadingHolder() = items.firstOrNull { it is LoadingItem } as? LoadingItem
}
