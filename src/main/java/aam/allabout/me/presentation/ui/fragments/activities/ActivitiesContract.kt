package aam.allabout.me.presentation.ui.fragments.activities

import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract

/**
 * The activity tab: notifications on page 0, the chats on page 1.
 */
interface ActivitiesContract {

    interface View : PagerHost {
        /**
         * The unread counts shown on the two tabs.
         */
        fun showCounters(notifications: Int, messages: Int)
    }

    interface Presenter : TabPresenterContract<View>
}
