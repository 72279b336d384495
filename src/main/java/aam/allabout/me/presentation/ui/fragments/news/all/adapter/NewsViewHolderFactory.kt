/*
 * Extends the posts holder factory to lay out products in the news feed. It picks one of three
 * product view types and builds the matching holder. Every holder it builds is wired to the shared
 * click subject, and the product holders also get the Glide request manager. Any other view type,
 * and any non-product item, falls back to the parent factory.
 */
package aam.allabout.me.presentation.ui.fragments.news.all.adapter

import allabout.me.presentation.ui.fragments.news.all.adapter.holders.NewsPostHolder
import allabout.me.presentation.ui.fragments.news.all.adapter.holders.ProductNewsBaseHolder
import allabout.me.presentation.ui.fragments.news.all.adapter.holders.VideoPostHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import allabout.me.util.video.VideoPlayerDelegateImpl
import all.me.app.model.product.Product
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.holders.empty.EmptyHolder
import android.view.ViewGroup
import app.allabout.me.R

class NewsViewHolderFactory : PostsHolderFactory() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            -2 -> EmptyHolder(inflateView(R.layout.frame_empty_state, parent)).apply {
                layoutChanges = clickSubject
            }
            1600 -> VideoPostHolder(
                    VideoPlayerDelegateImpl(inflateView(R.layout.frame_product_news_linear_video, parent))
            ).apply {
                layoutChanges = clickSubject
                requestManager = glide
            }
            1601 -> NewsPostHolder(inflateView(R.layout.frame_product_news_linear, parent)).apply {
                layoutChanges = clickSubject
                requestManager = glide
            }
            1602 -> {
                ProductNewsBaseHolder(inflateView(R.layout.frame_product_news_grid, parent)).apply {
                    layoutChanges = clickSubject
                    requestManager = glide
                }
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }

    override fun getItemType(item: Entity, position: Int): Int {
        return when(item) {
            is Product -> {
                // In default mode, a product with exactly one video and no images gets the video
                // layout (1600), and any other product gets the linear layout (1601). Outside
                // default mode, all products use the grid layout (1602). For example, one video
                // plus one image in default mode gives 1601.
                if (isDefaultMode() && item.videos.size == 1 && item.images.isEmpty()) {
                    1600
                } else if (isDefaultMode()) {
                    1601
                } else {
                    1602
                }
            }
            else -> super.getItemType(item, position)
        }
    }
}
