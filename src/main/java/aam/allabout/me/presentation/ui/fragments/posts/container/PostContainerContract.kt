/*
 * Declares the view and presenter halves of sharing a post, on top of the general share contract.
 * The view lists share apps and carries out each way of sharing, and the presenter is told which
 * post and which app were chosen.
 */
package aam.allabout.me.presentation.ui.fragments.posts.container

import aam.allabout.me.presentation.ui.fragments.posts.container.ref.PostRef
import allabout.me.presentation.ui.fragments.share.ShareContract
import all.me.app.model.post.share.ShareAppItem

interface PostContainerContract {
    interface ContainerView : ShareContract.ShareView {
        fun showShareApps(items: List<ShareAppItem>)
        fun openApp(text: String)
        fun shareToApp(packageId: String, text: String)
        fun copyLink(text: String)
        fun shareBySms(text: String)
        fun shareWithImage(imageUrl: String?, title: String?, postLink: String)
    }

    interface ContainerPresenter : ShareContract.SharePresenter<ContainerView> {
        fun onPostSelected(params: PostRef)
        fun onAppSelected(app: ShareAppItem)
    }
}
