/*
 * Hosts the seller reviews list. newInstance stores an OpenReviewsParams under "key_params", and
 * onInit reads it back and hands the seller id and parent screen name to the presenter. The rest
 * plugs the reviews adapter, view factory, item decoration and diff callback into the generic list
 * fragment. It also opens review images in the media viewer and clears the holder's expanded-state
 * cache when the fragment is destroyed.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostMediaBundle as ItemImageClickParams
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter.ReviewsAdapter
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter.ReviewsDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter.ReviewsItemDecoration
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter.ReviewsViewFactory
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter.holder.ReviewViewHolder
import aam.allabout.me.util.media.MediaViewer
import all.me.core.ad.Entity as Adaptable
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.dpToPxInt
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments

class ReviewsFragment: MvpListFragment<ReviewsContract.View, ReviewsContract.Presenter, ReviewsAdapter, ReviewsViewFactory>(), ReviewsContract.View {
    companion object {
        /**
         * The key must match the one read in onInit, and the params go in as a Parcelable.
         */
        fun newInstance(params: OpenReviewsParams) = ReviewsFragment().withArguments(
            "key_params" to params
        )
    }

    override val presenterClass = ReviewsContract.Presenter::class

    override fun getLayoutId() = R.layout.fragment_base_list_toolbar

    /**
     * view!! means this only works once the fragment's view exists.
     */
    override fun createToolbar() = ToolbarConfig(
        toolbar = view!!.findViewById(R.id.toolbar),
        homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
        titleRes = R.string.shop_feedback
    )

    override fun createAdapter() = ReviewsAdapter()

    override fun shouldShowBottomNavigation() = false

    override fun setFilter(factory: ReviewsViewFactory) {
        // Glide.with(this) ties the factory's image requests to this fragment's lifecycle.
        factory.glide = Glide.with(this)
    }

    /**
     * Items are spaced by 12 dp converted to pixels.
     */
    override fun createItemDecoration() = ReviewsItemDecoration(dpToPxInt(12))

    override fun setupRecyclerView(recyclerView: RecyclerView) {
    }

    override fun createDiffCallback(oldList: List<Adaptable>, newList: List<Adaptable>) = ReviewsDiffCallback(
        oldList,
        newList
    )

    override fun onInit() {
        super.onInit()
        // This throws if the arguments lack "key_params", so the fragment must be built through
        // newInstance.
        val params = arguments!!.get("key_params") as OpenReviewsParams
        presenter.sellerId = params.sellerId
        presenter.parentScreenName = params.parentScreenName
    }

    override fun bindAdapter(adapter: ReviewsAdapter) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache is reached through the holder class rather than an instance, so it outlives
        // this fragment. Clearing it here keeps expanded states from carrying into the next
        // reviews screen.
        ReviewViewHolder.expandedStateCache.clear()
    }

    override fun onItemClick(itemClick: ItemClick): Boolean {
        when(itemClick.id) {
            // click on an image of a review: open the media viewer
            712 -> {
                val mediaBundle = itemClick.param as ItemImageClickParams
                MediaViewer.showMedia(context, mediaBundle.mediaItems, mediaBundle.type)
                return true
            }
            else -> return super.onItemClick(itemClick)
        }
    }
}
