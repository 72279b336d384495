package aam.allabout.me.presentation.ui.fragments.users.subscriptions

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

/**
 * The interface Subscriptions contract.
 */
interface SubscriptionsContract {

    /**
     * The interface Subscriptions view.
     */
    interface SubscriptionsView : UsersView

    /**
     * The interface Subscriptions presenter.
     */
    interface SubscriptionsPresenter : UsersPresenter<SubscriptionsView>
}
