/*
 * Contract through which fragments pass the list id and full-screen flag to the presenter, read
 * its current query and forward magazine actions.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.mvp

import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.widgets.uibox.UiBoxItem

interface MagazinesPresenter<V : MagazinesView> : ListPresenter<V> {

    var magazinesId: String
    var fullScreen: Boolean
    val searchQuery: String

    fun onMagazineAction(magazine: Magazine, actionType: UiBoxItem)
}
