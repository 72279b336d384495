/*
 * Defines the MVP pair for the post viewer. The presenter holds the page params, reports
 * commenting locks, titles tabs and handles clicks on magazine, post and user actions. The view
 * combines the post, user and magazine action views with a list view, and adds a UI box and a lock
 * refresh.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract
import aam.allabout.me.presentation.ui.fragments.posts.action.PostAction
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import all.me.app.model.comment.BaseComment
import all.me.app.model.stats.User
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.core.ui.base.fragment.ItemListView
import all.me.core.ui.base.presenter.SyncablePresenter
import all.me.core.ui.widgets.uibox.UiBoxItem

interface PostViewerContract {

    /**
     * The presenter is typed to PostViewerView, so it can only be attached to views that implement
     * this contract.
     */
    interface PostViewerPresenter : SyncablePresenter<PostViewerView> {

        var pageParams: OpenPostViewerParams

        /**
         * There are two separate lock checks, and each one answers on its own.
         */
        fun isCommentingLockedMini(): Boolean

        fun isCommentingLockedBig(): Boolean

        val currentPost: Post?

        fun canComment(): Boolean

        fun getTabTitle(position: Int): String

        fun onMagazineActionClicked(magazine: Magazine, actionType: UiBoxItem)

        fun onPostActionClicked(post: Post, actionType: UiBoxItem)

        fun onUserActionClicked(user: User, actionType: UiBoxItem)

        fun onTabSelected(position: Int)
    }

    interface PostViewerView : PostAction.PostActionView, UserActionContract.View, MagazineActionContract.MagazineActionView, ItemListView {

        /**
         * The UiBoxItem passed to the listener has the same type as the actionType taken by the
         * presenter's click handlers.
         */
        fun showUiBox(item: BaseComment, listener: (UiBoxItem) -> Unit)

        fun updateCommentingLocks()
    }
}
