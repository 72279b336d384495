/*
 * Defines the view and presenter roles for the profile screen. The view renders a user, can switch
 * a locked-profile mode, and exposes click streams for news, subscribers, subscriptions and
 * magazines. The presenter reacts to user actions and to changes of the shown user id or ad id. It
 * also exposes the loaded user, which may be null, and says whether the profile is the viewer's
 * own.
 */
package app.allabout.me.presentation.ui.fragments.profile

import all.me.app.model.stats.User
import all.me.core.ui.base.fragment.ItemListView
import all.me.core.ui.base.presenter.SyncablePresenter
import all.me.core.ui.widgets.uibox.UiBoxItem
import aam.allabout.me.presentation.ui.fragments.profile.menu_helper.ProfileMenu
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import io.reactivex.Observable

interface ProfileContract {
    interface View : UserActionContract.View, ItemListView {
        fun showUser(user: User)
        fun setLockedProfileMode(lock: Boolean)
        fun getMenuHelper(): ProfileMenu?
        fun recreateToolbarConfig()
        fun newsClicks(): Observable<Unit>
        fun subscribersClicks(): Observable<Unit>
        fun subscriptionsClicks(): Observable<Unit>
        fun magazinesClicks(): Observable<Unit>
        fun isBottomBarShown(): Boolean
        fun openPostsScreen()
    }

    interface Presenter : SyncablePresenter<View> {
        fun onUserAction(user: User, uiBoxItem: UiBoxItem, isSubscriptionUpdate: Boolean)
        fun onUserIdChanged(userId: String)
        fun onAdIdChanged(adId: String?)
        val user: User?
        fun isOwnProfile(): Boolean
    }
}
