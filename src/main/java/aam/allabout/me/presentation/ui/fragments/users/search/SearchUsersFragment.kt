/*
 * Shows user search results inside a parent fragment that owns the search box. The query and its
 * stream of changes are both read from that parent, and the rows come from a SearchAdapter.
 */
package aam.allabout.me.presentation.ui.fragments.users.search

import aam.allabout.me.presentation.ui.fragments.search.SearchContract
import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import aam.allabout.me.presentation.ui.fragments.users.search.adapter.SearchAdapter
import io.reactivex.Observable
import kotlin.reflect.KClass

class SearchUsersFragment : AbstractUsersView<SearchUsersContract.View, SearchUsersContract.Presenter>(), SearchUsersContract.View {


    override val presenterClass: KClass<SearchUsersContract.Presenter> = SearchUsersContract.Presenter::class

    /**
     * Requires the parent fragment to implement SearchContract.View; any other parent, or none,
     * makes this cast throw when the property is read.
     */
    override val query: String
        get() = (parentFragment as SearchContract.View).query

    override val searchTextChanges: Observable<String>
        get() = (parentFragment as SearchContract.View).queryChanges()

    override fun isSwipeEnabled(): Boolean = true


    override val screenTag: String = ""


    override fun createAdapter(): SearchAdapter = SearchAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The result of withArguments is cast back, so it must return this same fragment type.
         */
        fun createFragment(): SearchUsersFragment =
                SearchUsersFragment().withArguments(null, false) as SearchUsersFragment
    }

}
