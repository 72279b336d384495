/*
 * Adapts the shared post list adapter to the viewer screen by plugging in the viewer holder
 * factory and finding the loading row.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostListAdapter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

class PostViewerAdapter : PostListAdapter<PostsHolderFactory>() {

    /**
     * One factory is created per adapter, and each read of factory returns it.
     */
    val holder: PostsHolderFactory = PostViewerHolderFactory()

    override val factory: PostsHolderFactory get() = holder

    /**
     * Scans the items on every read and returns the first LoadingItem, or null if there is none.
     */
    override val loadingHolder get() = items.firstOrNull { it is LoadingItem } as? LoadingItem
}
