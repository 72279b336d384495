/*
 * Adapter for the posts list that hands out one PostsHolderFactory instance for its whole life and
 * counts loadable items as posts that carry no repost.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter

import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import all.me.app.model.post.Post
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class PostsAdapter : PostListAdapter<PostsHolderFactory>() {

    val holderFactory = PostsHolderFactory()

    override val factory: PostsHolderFactory get() = holderFactory

    override fun countLoadableItems(): Int {
        return items.count { it is Post && !it.hasRepost() }
    }
}
