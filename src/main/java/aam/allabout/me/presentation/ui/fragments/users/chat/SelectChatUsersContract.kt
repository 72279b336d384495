/*
 * Defines the contract between the chat-member picker screen and its presenter. The view takes
 * next-button, title, selection-mode and list updates, and exposes item clicks. The presenter
 * holds the set of selected users, which the view reads to count members and build results.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat

import aam.allabout.me.presentation.mvp.FragmentProvider
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.Observable

interface SelectChatUsersContract {

    interface SelectChatUsersView : FragmentProvider, UsersView {
        fun setNextEnabled(enabled: Boolean)
        fun refreshTitle()
        fun setSelectionMode(enabled: Boolean)
        fun toggleUser(user: SelectedUser)
        fun itemClicks(): Observable<ItemClick>
        fun showUser(user: User)
        fun setUsers(users: List<Entity>)
    }

    interface SelectChatUsersPresenter : UsersPresenter<SelectChatUsersView> {
        /**
         * The fragment replaces this set wholesale, from its arguments on init and from returned
         * result data, instead of editing it in place.
         */
        var selectedUsers: MutableSet<SelectedUser>
    }
}
