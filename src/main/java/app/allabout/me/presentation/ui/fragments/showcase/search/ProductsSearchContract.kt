/*
 * Contract for product search: the view supplies the current query, a stream of query edits and a
 * location-permission result, and the presenter reports the query it holds.
 */
package app.allabout.me.presentation.ui.fragments.showcase.search

import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface ProductsSearchContract {

    interface SearchView : ListView {
        fun getQuery(): String
        fun observeQuery(): Observable<String>
        fun observeLocationPermission(): Observable<Boolean>
    }

    interface SearchPresenter : ListPresenter<SearchView> {
        fun getQuery(): String
    }
}
