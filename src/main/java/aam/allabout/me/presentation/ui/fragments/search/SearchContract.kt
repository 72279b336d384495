/*
 * Pairs a search view that exposes its query, a setter and a change stream with a presenter
 * holding the query as mutable state.
 */
package aam.allabout.me.presentation.ui.fragments.search

import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract
import io.reactivex.Observable

interface SearchContract {
    interface View : PagerHost {

        fun queryChanges(): Observable<String>

        fun setQuery(query: String)

        val query: String
    }

    interface Presenter : TabPresenterContract<View> {

        var query: String
    }
}
