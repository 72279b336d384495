/*
 * Shows the users that a user subscribes to by binding the subscriptions contract to the shared
 * users view, with its own screen tag, title and separator decoration. newInstance stores the user
 * id and header flag as arguments.
 */
package aam.allabout.me.presentation.ui.fragments.users.subscriptions

import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import all.me.core.ui.base.list.adapter.decoration.SeparatorDecoration
import all.me.core.utils.ResourceUtils
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R

/**
 * The type Subscriptions fragment.
 */
class SubscriptionsFragment : AbstractUsersView<SubscriptionsContract.SubscriptionsView, SubscriptionsContract.SubscriptionsPresenter>(), SubscriptionsContract.SubscriptionsView {

    override val presenterClass = SubscriptionsContract.SubscriptionsPresenter::class
    /**
     * BaseUsersPresenter navigates to this tag when the item with id 100000000 is clicked.
     */
    override val screenTag = "tag_screen_subscriptions"

    companion object {

        /**
         * New instance subscriptions fragment.
         *
         * @param userId     the user id
         * @param showHeader the show header
         * @return the subscriptions fragment
         */
        fun newInstance(userId: String, showHeader: Boolean = true): SubscriptionsFragment {
            // The cast is needed because withArguments returns a wider type than
            // SubscriptionsFragment.
            return SubscriptionsFragment().withArguments(userId, showHeader) as SubscriptionsFragment
        }
    }

    /**
     * Each call builds a new decoration with the notification divider drawable.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration = createSeparatorDecoration()

    protected fun createSeparatorDecoration(): SeparatorDecoration =
        SeparatorDecoration(ResourceUtils.getDrawable(R.drawable.notification_divider), arrayOf(200))

    override fun getTitleRes() = R.string.subscription_title_text
}
