/*
 * Pairs the mini gallery's list view and presenter, with the view also exposing a permission
 * requester to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery

import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.utils.PermissionRequester

interface MiniGalleryContract {
    interface View : ListView {
        val permissions: PermissionRequester
    }

    interface Presenter : ListPresenter<View>
}
