/*
 * Shows magazine search results inside a parent search screen. Both the query and its stream of
 * changes come from the parent fragment, which must implement SearchContract.View or the cast
 * fails. The presenter type is given as SearchPresenter.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.search

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesView
import aam.allabout.me.presentation.ui.fragments.search.SearchContract
import io.reactivex.Observable
import kotlin.reflect.KClass

class SearchMagazinesFragment : AbstractMagazinesView<SearchMagazinesContract.SearchView, SearchMagazinesContract.SearchPresenter>(),
    SearchMagazinesContract.SearchView {

    override fun getSearchQuery(): String {
        return (parentFragment as SearchContract.View).query
    }

    override fun observeSearchText(): Observable<String> {
        return (parentFragment as SearchContract.View).queryChanges()
    }

    override fun isSwipeEnabled() = true

    companion object {
        fun newInstance(): SearchMagazinesFragment {
            // Built with null arguments and false passed to fillArguments, then cast back to this
            // type.
            return SearchMagazinesFragment().fillArguments<SearchMagazinesFragment>(null, false) as SearchMagazinesFragment
        }
    }

    override val presenterClass: KClass<SearchMagazinesContract.SearchPresenter> = SearchMagazinesContract.SearchPresenter::class
}
