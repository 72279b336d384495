/*
 * Shows a user's subscribers by binding the subscribers contract to the shared users view, with
 * its own screen tag, title and separator decoration. newInstance stores the user id and header
 * flag as arguments.
 */
package aam.allabout.me.presentation.ui.fragments.users.subscribers

import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import all.me.core.ui.base.list.adapter.decoration.SeparatorDecoration
import all.me.core.utils.ResourceUtils
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R

/**
 * The type Subscribers fragment.
 */
class SubscribersFragment : AbstractUsersView<SubscribersContract.SubscribersView, SubscribersContract.SubscribersPresenter>(), SubscribersContract.SubscribersView {

    override val presenterClass = SubscribersContract.SubscribersPresenter::class
    /**
     * BaseUsersPresenter navigates to this tag when the item with id 100000000 is clicked.
     */
    override val screenTag = "tag_screen_subscribers"

    companion object {

        /**
         * New instance subscribers fragment.
         *
         * @param userId     the user id
         * @param showHeader the show header
         * @return the subscribers fragment
         */
        fun newInstance(userId: String, showHeader: Boolean = true): SubscribersFragment {
            // The cast is needed because withArguments returns a wider type than
            // SubscribersFragment.
            return SubscribersFragment().withArguments(userId, showHeader) as SubscribersFragment
        }
    }

    /**
     * Each call builds a new decoration with the notification divider drawable.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration = createSeparatorDecoration()

    protected fun createSeparatorDecoration(): SeparatorDecoration =
        SeparatorDecoration(ResourceUtils.getDrawable(R.drawable.notification_divider), arrayOf(200))

    override fun getTitleRes() = R.string.subscribers_title_text
}
