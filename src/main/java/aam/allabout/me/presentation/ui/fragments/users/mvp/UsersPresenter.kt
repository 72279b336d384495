/*
 * Presenter contract for user lists. The view fills in relatedToMe, filterKey, fullscreen,
 * secondaryKey and showSearchIcon at init, reads parentId, and forwards UiBox actions to
 * onUserAction.
 */
package aam.allabout.me.presentation.ui.fragments.users.mvp

import all.me.app.model.stats.User
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.widgets.uibox.UiBoxItem

interface UsersPresenter<V : UsersView> : ListPresenter<V> {
    val parentId: String

    fun onUserAction(user: User, which: UiBoxItem, performAction: Boolean)

    var relatedToMe: Boolean

    var filterKey: String

    var fullscreen: Boolean

    var secondaryKey: String

    var searchQuery: String

    var showSearchIcon: Boolean
}
