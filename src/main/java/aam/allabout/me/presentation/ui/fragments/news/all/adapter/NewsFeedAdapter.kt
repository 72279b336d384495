/*
 * Drives the news feed list on top of the post list adapter, using a news-specific holder factory.
 * It counts loadable entries and patches single products in place with a computed payload. It also
 * feeds page changes from news post holders back into the product items.
 */
package aam.allabout.me.presentation.ui.fragments.news.all.adapter

import allabout.me.presentation.ui.fragments.news.all.adapter.holders.NewsPostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostListAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.HomeDiffCallback
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class NewsFeedAdapter : PostListAdapter<NewsViewHolderFactory>() {
    override val factory: NewsViewHolderFactory get() {
        return holderFactory
    }

    // region initialization
    private val viewHolderFactory = NewsViewHolderFactory()

    val holderFactory: NewsViewHolderFactory
        get() = viewHolderFactory

    // endregion

    override fun countLoadableItems(): Int {
        var result = 0
        for (item in items) {
            // Products always count, but posts count only when they are not reposts. For example,
            // two products and one repost give 2.
            if (item is Product) result++
            else if (item is Post && !item.hasRepost()) result++
        }
        return result
    }

    fun updateProduct(product: Product) {
        val oldProducts = items
        for (i in oldProducts.indices) {
            // Every entry with a matching id is replaced, not only the first. Each gets its own
            // notification carrying the product diff. The cast expects a matching id to belong to
            // a Product.
            if (oldProducts[i].id == product.id) {
                val payload = HomeDiffCallback.diffProduct((oldProducts[i] as Product), product)
                oldProducts[i] = product
                notifyItemChanged(i, payload)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Entity> {
        return super.onCreateViewHolder(parent, viewType).apply {
            if (this is NewsPostHolder) {
                // Stores the reported page id on the product at that position. Non-product items
                // are skipped by the safe cast.
                this.pageChangeListener = { position, id ->
                    (items[position] as? Product)?.setPosition(id.toInt())
                }
            }
        }
    }
}
