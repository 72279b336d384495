/*
 * Lists the ad campaigns of one status page as posts. newInstance stores the page type in the
 * fragment arguments. onInit reads it back and passes it to the presenter, which uses it to choose
 * which campaign states to load.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.campaigns.status

import app.allabout.me.presentation.ui.fragments.posts.AbstractPostsFragment
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostsAdapter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import org.jetbrains.anko.support.v4.withArguments

/**
 * This class represents a view for a given ads status.
 */
class StatusFragment : AbstractPostsFragment<StatusContract.View, StatusContract.Presenter, PostsAdapter, PostsHolderFactory>(), StatusContract.View {

    companion object {
        private const val ARG_PAGE_TYPE = "arg_page_type"

        fun newInstance(pageType: Int): StatusFragment {
            return StatusFragment().withArguments(ARG_PAGE_TYPE to pageType)
        }
    }

    override val presenterClass = StatusContract.Presenter::class

    override fun createAdapter() = PostsAdapter()

    override fun onInit() {
        // arguments!! and the Int cast throw if the fragment was built without newInstance.
        super.onInit()
        (presenter as StatusContract.Presenter).setPageType(arguments!![ARG_PAGE_TYPE] as Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
