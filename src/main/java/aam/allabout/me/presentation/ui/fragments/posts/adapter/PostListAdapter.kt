/*
 * Extends the base adapter for post lists. Slider holders get a callback that stores the current
 * page index on their bound Post. updatePost replaces a stored post with an incoming one, keeping
 * the old post's repost and quote. It notifies the change with a diff payload.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter

import all.me.app.model.post.Post
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import android.view.ViewGroup
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.single_image.SliderPostHolder

abstract class PostListAdapter<out F : BaseViewHolderFactory> : BaseAdapter<F>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Entity> =
        super.onCreateViewHolder(parent, viewType).apply {
            if (this is SliderPostHolder) {
                // pos is the holder's adapter position; -1 means no position, so no item is
                // touched.
                pagePositionStream = { pos, index ->
                    if (pos != -1) {
                        (items[pos] as? Post)?.setPosition(index)
                    }
                }
            }
        }

    /**
     * Scans every item, so every entry whose id matches is replaced. Any item with a matching id
     * must be a Post, or the cast fails.
     */
    fun updatePost(post: Post) =
        items.forEachIndexed { index, item ->
            if ((item as Entity).id == post.id) {
                val savedPost = items[index] as Post
                // Copies repost and quote from the stored post onto the incoming one before
                // diffing, so those fields carry over and are not reported as changed.
                post.run {
                    repost = savedPost.repost
                    quote = savedPost.quote
                }
                PostDiffCallback.buildPayload(savedPost, post).also {
                    items[index] = post
                    notifyItemChanged(index, it)
                }
            }
        }
}
