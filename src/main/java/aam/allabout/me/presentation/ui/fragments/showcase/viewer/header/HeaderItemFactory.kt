/*
 * Picks a header layout for each list entity and builds the matching holder. A product with
 * exactly one video and no images gets view type 1600 (video header), any other product gets 1601,
 * and every non-product gets -3, which falls through to the default holder. Both product holders
 * receive the factory's glide and clickSubject.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.header

import aam.allabout.me.presentation.ui.fragments.showcase.viewer.header.holder.ProductHeaderHolder
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.header.holder.VideoHeaderHolder
import allabout.me.util.video.VideoPlayerDelegateImpl
import all.me.app.model.product.Product
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import android.view.ViewGroup
import app.allabout.me.R

class HeaderItemFactory : BaseViewHolderFactory() {

    override fun getItemType(item: Entity, position: Int): Int {
        val isProduct = item is Product
        return when {
            // a product with a single video and no photos gets the video header
            isProduct && (item as Product).videos.size == 1 && item.images.isEmpty() -> 1600
            // For example, two videos and no images, or one video plus one image, lands here.
            isProduct -> 1601
            else -> -3
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            when (viewType) {
                1600 -> {
                    // The video layout is inflated into the player delegate, and the holder takes
                    // the delegate rather than a raw view.
                    val videoDelegate = VideoPlayerDelegateImpl(inflateView(R.layout.frame_product_viewer_header_video, parent))
                    VideoHeaderHolder(videoDelegate).apply {
                        requestManager = glide
                        layoutChanges = clickSubject
                    }
                }
                1601 -> {
                    ProductHeaderHolder(inflateView(R.layout.frame_product_viewer_header_linear, parent)).apply {
                        requestManager = glide
                        layoutChanges = clickSubject
                    }
                }
                else -> createDefaultViewHolder(parent)
            }
}
