/*
 * Declares the view and presenter roles for the product list: the view can supply a search query,
 * and the presenter is given its OpenProductsParams.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products

import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface ProductsContract {

    interface View : ListView {
        /**
         * A null result means there is no query source to observe.
         */
        fun observeQuery(): Observable<String>?
        fun getQuery(): String?
    }

    interface Presenter : ListPresenter<View> {

        fun bindParams(params: OpenProductsParams)

    }
}
