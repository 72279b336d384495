/*
 * Declares what the category picker presenter and view share on top of the generic list contract:
 * the screen to return to, the placement parameters and a close action.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories

import all.me.app.model.product.ProductPlacementParams
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView

interface CategoriesContract {

    interface CategoriesPresenter : ListPresenter<CategoriesView> {

        var returnBackScreen: String

        var placementParams: ProductPlacementParams

        fun onCloseClicked()
    }

    interface CategoriesView : ListView
}
