/*
 * Maps each list entity to a view type code and builds the matching view holder. Header and review
 * holders share the factory's Glide request manager and click subject, so their taps reach whoever
 * observes that subject. The label, error, empty and loading rows come from the base factory's
 * helpers.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter

import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ShowcaseHeaderViewHolder
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter.holder.ReviewViewHolder
import all.me.app.model.product.ProductReview
import all.me.app.model.product.Showcase
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import android.view.ViewGroup
import app.allabout.me.R

class ReviewsViewFactory : BaseViewHolderFactory() {

    /**
     * These codes must stay in step with createViewHolder and ReviewsItemDecoration. Any entity
     * not listed (the loading row) maps to -1 and gets the loading holder.
     */
    override fun getItemType(item: Entity, position: Int): Int {
        return when (item) {
            is Showcase -> 1104
            is ProductReview -> 1106
            is LabelItem -> -4
            is EmptyItem -> -2
            is ErrorItem -> -3
            else -> -1
        }
    }

    /**
     * Inverse of getItemType, so each code returned there needs a branch here, and any other code
     * gets the default holder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            // The image loader and click stream are set on the holder right after inflation.
            1104 -> ShowcaseHeaderViewHolder(inflateView(R.layout.frame_showcase_header, parent)).apply {
                requestManager = this@ReviewsViewFactory.glide
                layoutChanges = this@ReviewsViewFactory.clickSubject
            }
            // Review rows take the same loader and subject, which ReviewViewHolder uses for its
            // images and for its avatar and image click events.
            1106 -> ReviewViewHolder(inflateView(R.layout.frame_product_review, parent)).apply {
                requestManager = this@ReviewsViewFactory.glide
                layoutChanges = this@ReviewsViewFactory.clickSubject

            }
            -4 -> createLabelViewHolder(parent)
            -3 -> createErrorViewHolder(parent)
            -2 -> createEmptyViewHolder(parent)
            -1 -> createLoadingViewHolder(parent)
            else -> createDefaultViewHolder(parent)
        }
    }

}
