/*
 * Shows one user's posts list on top of AbstractPostsFragment by supplying the adapter, the diff
 * callback and the presenter class. The user id enters through newInstance as the "arg_user_id"
 * argument and is copied onto presenter.userId in onInit. setFilter then reads it back to tell the
 * factory whether the profile is the current user's. Clicks with id 0 open an external link, and
 * other clicks go to the base class.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts

import app.allabout.me.presentation.ui.fragments.posts.AbstractPostsFragment
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.ProfileAdapter
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.ProfilePostsDiffCallback
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.factory.ProfilePostsAdapter
import aam.allabout.me.util.externallinks.ExternalLinks
import all.me.app.utils.UrlUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.ItemClick
import androidx.recyclerview.widget.DiffUtil
import org.jetbrains.anko.support.v4.withArguments

class ProfilePostsFragment : AbstractPostsFragment<ProfilePostsContract.ProfilePostsView, ProfilePostsContract.ProfilePostsPresenter, ProfileAdapter, ProfilePostsAdapter>(), ProfilePostsContract.ProfilePostsView {

    /**
     * Builds a new ProfileAdapter through createAdapter on each call rather than returning an
     * existing one.
     */
    fun getAnalytics(): BaseAdapter<*>? {
        return createAdapter()
    }

    override val presenterClass = ProfilePostsContract.ProfilePostsPresenter::class

    companion object {

        /**
         * The key must match the one onInit reads.
         */
        fun newInstance(userId: String): ProfilePostsFragment = ProfilePostsFragment().withArguments(
                "arg_user_id" to userId
        )

    }

    override fun onInit() {
        super.onInit()
        // Throws if arguments are null or the value is not a String, so the fragment has to come
        // from newInstance.
        presenter.userId = arguments!!["arg_user_id"] as String
    }

    override fun createAdapter(): ProfileAdapter {
        return ProfileAdapter()
    }

    override fun createDiffCallback(oldList: List<Entity>, newList: List<Entity>): DiffUtil.Callback {
        return ProfilePostsDiffCallback(oldList, newList)
    }

    override fun setFilter(factory: ProfilePostsAdapter) {
        super.setFilter(factory)
        // This relies on userId having been set in onInit. It marks the factory as own-profile only
        // when the id belongs to the current user.
        factory.setOwnProfile(UrlUtils.isCurrentUser(presenter.userId))
    }

    override fun onItemClick(itemClick: ItemClick): Boolean {
        // Item id 0 carries a link to open
        return if (itemClick.id == 0) {
            // The param is cast to String, so a non-String param throws here. Returning true marks
            // the click as handled.
            ExternalLinks.openLinkFromFragment(this, itemClick.param as String)
            true
        } else {
            super.onItemClick(itemClick)
        }
    }

    /**
     * Swipe gestures stay off for this list.
     */
    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
