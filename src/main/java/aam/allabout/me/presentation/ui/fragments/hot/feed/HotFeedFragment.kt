/*
 * Shows the hot feed tab as a posts list, building on the shared posts fragment with a
 * PostsAdapter. After the base view is built, it adds a top margin to the list and turns off
 * padding clipping. Every holder factory passed through setFilter is also marked as highlighted.
 */
package aam.allabout.me.presentation.ui.fragments.hot.feed

import app.allabout.me.presentation.ui.fragments.posts.AbstractPostsFragment
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostsAdapter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.extensions.setMargins
import all.me.core.utils.ResourceUtils
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass

class HotFeedFragment : AbstractPostsFragment<HotFeedContract.HotFeedView, HotFeedContract.HotFeedPresenter, PostsAdapter, PostsHolderFactory>(),
    HotFeedContract.HotFeedView {

    private var disposable: Disposable? = null

    override val presenterClass: KClass<HotFeedContract.HotFeedPresenter>
        get() = HotFeedContract.HotFeedPresenter::class

    override fun createAdapter(): PostsAdapter {
        return PostsAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = recyclerView
        // The base class may provide no list, and in that case no margin is applied.
        if (recyclerView != null) {
            recyclerView.setMargins(
                topMargin = ResourceUtils.getDimenPixelSize(R.dimen.gridPostMarginCommon)
            )
            // With clipToPadding off, items can be drawn in the list's padding area while it
            // scrolls.
            recyclerView.clipToPadding = false
        }
    }

    override fun setFilter(factory: PostsHolderFactory) {
        // The base filter setup runs first, and then highlighting is enabled on the same factory.
        super.setFilter(factory)
        factory.setHighlighted(true)
    }

    override fun onDestroyView() {
        // The handle is disposed and cleared before super so that no subscription outlives the
        // destroyed view.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }
}
