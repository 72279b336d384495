/*
 * Presenter contract for post lists: it handles actions picked in a post's box and takes an ad id.
 */
package app.allabout.me.presentation.ui.fragments.posts

import all.me.app.model.post.Post
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.widgets.uibox.UiBoxItem

interface PostsPresenterContract<V : PostsView> : ListPresenter<V> {

    /**
     * Called by the fragment's UiBox click listener.
     */
    fun onPostAction(post: Post, actionType: UiBoxItem)

    fun setAdId(adId: String?)
}
