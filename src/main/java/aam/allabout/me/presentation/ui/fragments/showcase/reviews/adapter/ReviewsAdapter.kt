/*
 * Adapter for the reviews list whose rows come from ReviewsViewFactory.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter

class ReviewsAdapter : BaseAdapter<ReviewsViewFactory>() {
    override val factory: ReviewsViewFactory = ReviewsViewFactory()
}
