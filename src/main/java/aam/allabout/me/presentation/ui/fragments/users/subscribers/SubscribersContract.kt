package aam.allabout.me.presentation.ui.fragments.users.subscribers

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

/**
 * The interface Subscribers contract.
 */
interface SubscribersContract {

    /**
     * The interface Subscribers view.
     */
    interface SubscribersView : UsersView

    /**
     * The interface Subscribers presenter.
     */
    interface SubscribersPresenter : UsersPresenter<SubscribersView>
}
