/*
 * Declares the contract between a posts screen and its presenter. The presenter receives list
 * clicks, action-menu picks and active/inactive changes. In response it drives the view to select
 * or scroll to items, show posts, dialogs and errors, open links or entity screens, copy a post
 * link and refresh a single post.
 */
package aam.allabout.me.presentation.ui.fragments.posts.action

import all.me.app.model.post.Post
import all.me.app.net.error.ErrorCode
import all.me.core.ad.Entity
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.uibox.UiBoxItem
import io.reactivex.Observable

interface PostAction {

    interface PostActionView: BaseFragmentView, ErrorHandler {
        fun selectItem(position: Int)
        /**
         * offset defaults to 0 when callers pass only the position.
         */
        fun scrollToItem(position: Int, offset: Int = 0)
        fun showPost(post: Post)
        fun showTooManyRequestsDialog()
        fun openLink(url: String)
        /**
         * action is the callback the view runs when the delete is confirmed.
         */
        fun showDeleteDialog(action: () -> Unit)
        fun showError(error: ErrorCode)
        fun observeState(state: Observable<Boolean>)

        fun <T : Entity> openScreen(clazz: Class<T>, offset: Int)
        fun copyPostLink(postId: String, authorName: String)

        fun onComplainSuccess()

        fun updatePost(post: Post?)
    }

    interface PostActionPresenter : Presenter<PostActionView> {
        fun onItemClick(itemClick: ItemClick)
        fun onActionItemClicked(post: Post, actionType: UiBoxItem)
        fun setActive(active: Boolean)
    }

}
