/*
 * Defines the contract for one news list page: the view combines posts display with product
 * actions, and the presenter adds a container id setter and a handler for options chosen on a
 * product.
 */
package aam.allabout.me.presentation.ui.fragments.news.all

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenterContract
import app.allabout.me.presentation.ui.fragments.posts.PostsView
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract
import all.me.app.model.product.Product
import all.me.core.ui.widgets.uibox.UiBoxItem

interface NewsListContract {
    interface NewsListView : PostsView, ProductActionContract.ProductActionView

    interface NewsListPresenter : PostsPresenterContract<NewsListView> {
        fun setContainerId(containerId: Int)
        fun onProductOptionSelected(product: Product, option: UiBoxItem)
    }
}
