/*
 * Defines the category picker's presenter and view pair: the view exposes clear clicks, search
 * text and picked names as streams, shows filtered name lists, and closes itself by reporting a
 * chosen index.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface CategoryPickerContract {

    interface CategoryPickerPresenter : Presenter<CategoryPickerView>

    interface CategoryPickerView : BaseFragmentView {

        fun observeClearClicks(): Observable<Any>

        fun observeSearchText(): Observable<String>

        fun clearSearchQuery()

        fun observeSearchQuery(): Observable<String>

        fun showCategories(categories: List<String>)

        fun getCategoryNames(): Array<String>

        fun selectAndExit(index: Int)
    }
}
