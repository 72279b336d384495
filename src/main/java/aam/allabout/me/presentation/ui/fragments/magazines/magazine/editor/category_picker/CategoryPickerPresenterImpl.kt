/*
 * Drives the category picker: it filters the view's category names by typed text, restores the
 * full list on clear, and turns a picked name into its position before asking the view to finish.
 * All subscriptions start in attachView and are registered for disposal.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerContract.CategoryPickerPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerContract.CategoryPickerView
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class CategoryPickerPresenterImpl : KoinMvpPresenter<CategoryPickerView>(), CategoryPickerPresenter {
    companion object

    private lateinit var categories: List<String>

    override fun attachView(view: CategoryPickerView) {
        super.attachView(view)
        // Must run before any stream emits, since the filter and lookup read this list.
        categories = view.getCategoryNames().toList()
        val searchQueryDisposable = view.observeSearchQuery()
                .map(this::indexOfCategory)
                .subscribe({ view.selectAndExit(it) }, { Logger.e(it, "MagazineCategoriesPresenter") })
        addDisposable(searchQueryDisposable)
        val searchTextDisposable = view.observeSearchText().flatMap(this::filterCategories)
                .subscribe({ view.showCategories(it) }, { Logger.e(it, "MagazineCategoriesPresenter") })
        addDisposable(searchTextDisposable)
        // Clearing the field and showing every name happen together, so the full list is back
        // right away.
        val clearClickDisposable = view.observeClearClicks().subscribe({
            view.clearSearchQuery()
            view.showCategories(categories)
        }, { Logger.e(it, "MagazineCategoriesPresenter") })
        addDisposable(clearClickDisposable)
    }

    private fun filterCategories(text: String): Observable<List<String>> {
        val query = text.toLowerCase()
        // Case-insensitive substring match; for example "ar" keeps "Art" and "Cars", and empty
        // text keeps every name.
        val filteredCategories = categories.filter { it.toLowerCase().contains(query) }
        return Observable.just(filteredCategories)
    }

    // Unknown names fall back to the first category
    private fun indexOfCategory(name: String): Int {
        // With duplicate names, indexOf gives the first position.
        val index = categories.indexOf(name)
        return if (index == -1) 0 else index
    }
}
