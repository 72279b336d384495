/*
 * Pairs the author list view with its presenter, adding nothing to ListView or ListPresenter.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors

import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView

interface AuthorsContract {
    interface AuthorsView : ListView
    interface AuthorsPresenter : ListPresenter<AuthorsView>
}
