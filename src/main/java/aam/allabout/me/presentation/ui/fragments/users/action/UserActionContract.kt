/*
 * MVP contract for acting on a single user: the presenter takes action-box clicks and list item
 * clicks, and the view reflects a blocked state, copies text to the clipboard, confirms a
 * complaint and shows errors through ErrorHandler.
 */
package aam.allabout.me.presentation.ui.fragments.users.action

import all.me.app.model.stats.User
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem

interface UserActionContract {
    interface View : BaseFragmentView, ErrorHandler {
        fun setUserBlockedState(user: User, blocked: Boolean)
        fun copyToClipboard(link: String)
        fun onComplainSuccess()
    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<View> {
        /**
         * mage and nickname default to null; the presenter forwards mage to both subscribe
         * actions, but nickname only on SUBSCRIBE.
         */
        fun onUiBoxUserActionClick(user: User, actionType: UiBoxItem, mage: String? = null, nickname: String? = null)
        fun onItemClick(itemClick: ItemClick)
    }
}
