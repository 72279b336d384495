/*
 * Adds access to the current query to the shared magazine list view, with a matching presenter
 * type.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.search

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesView

interface SearchMagazinesContract {

    interface SearchView : MagazinesView {
        fun getSearchQuery(): String
    }

    interface SearchPresenter : MagazinesPresenter<SearchView>
}
