/*
 * Hosts the search pager and links its search box to the presenter. Text typed there is trimmed,
 * filtered against the stored query and written to presenter.query, and pages other than the
 * visible one are cleared. On view teardown the box text is copied back to the presenter, which
 * restores it through setQuery on the next attach.
 */
package aam.allabout.me.presentation.ui.fragments.search

import aam.allabout.me.presentation.mvp.base.MvpViewFragment
import all.me.core.ui.base.list.AbstractListsView
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_search.*
import kotlin.reflect.KClass

class SearchFragment : MvpViewFragment<SearchContract.View, SearchContract.Presenter>(), SearchContract.View {

    override val presenterClass: KClass<SearchContract.Presenter> = SearchContract.Presenter::class

    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * A new SearchPagerAdapter is built on every read of pager.
     */
    override val pager get() = SearchPagerAdapter()

    override fun getHeaderView(): View? = null

    override val query: String
        get() = searchView.query

    override fun setQuery(text: String) {
        searchView.query = text
    }

    /**
     * The text is trimmed and compared with the last one this page had, at first presenter.query. A value
     * equal to the stored query, such as the one setQuery writes on attach, never reaches updateQuery.
     */
    override fun queryChanges(): Observable<String> = searchView.textChangesObservable.map { it.trim() }
            .startWith(presenter.query).distinctUntilChanged().skip(1)
            .doOnNext { updateQuery(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView.cancelClickListener = { onBackPressed() }
    }

    /**
     * Every page is cast to AbstractListsView, so a page of another type would throw here; the
     * current page keeps its adapter and paging state.
     */
    private fun updateQuery(query: String) {
        presenter.query = query
        mePager.fragments?.forEach {
            val listView = it as AbstractListsView<*, *, *, *>
            if (it !== mePager.currentFragment) {
                listView.adapter = null
                listView.resetPaging()
            }
        }
    }

    override fun onDestroyView() {
        // Copied before super.onDestroyView, so the presenter keeps the typed text for the next
        // attachView.
        presenter.query = searchView.query
        onRetry()
        super.onDestroyView()

    }

    override fun shouldShowBottomNavigation(): Boolean {
        return false
    }

    override fun onTabSelected(position: Int) {
        onRetry()
    }
}
