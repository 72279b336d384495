/*
 * Adds a settable search query and an optional search-text stream, null without a search box, to
 * the list and magazine-action views.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.mvp

import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface MagazinesView : MagazineActionContract.MagazineActionView, ListView {

    fun setQuery(query: String)
    fun observeSearchText(): Observable<String>?
}
