package aam.allabout.me.presentation.ui.fragments.showcase.my_products

import aam.allabout.me.presentation.ui.fragments.showcase.products.OpenProductsParams
import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract
import io.reactivex.Observable

interface MyProductsContract {

    interface View : PagerHost {

        /**
         * @return the current text of the search view.
         */
        fun getSearchQuery(): String

        fun setSearchQuery(text: String)

        fun createProductsParams(category: Int): OpenProductsParams

        fun observeQuery(): Observable<String>

        fun recreateToolbarConfig()
    }

    interface Presenter : TabPresenterContract<View> {

        /**
         * Kept across view recreation: the fragment writes the search text here in onDestroyView,
         * and attachView pushes it back to the view.
         */
        var query: String

        /**
         * Both ids must be non-null for attachView to start loading showcase params.
         */
        var ownerId: String?

        var placementId: String?

        /**
         * @return `true` if the loaded showcase params allow opening the showcase.
         */
        fun isShowcaseReady(): Boolean

        fun openShowcase()
    }
}
