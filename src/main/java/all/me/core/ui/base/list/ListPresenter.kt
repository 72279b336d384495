package all.me.core.ui.base.list

import all.me.core.ad.ListRequest
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.presenter.ScreenNavigation
import all.me.core.ui.base.presenter.Presenter

/**
 * Presenter interface for list entities.
 */
interface ListPresenter<V> : Presenter<V>, ScreenNavigation {

    /**
     * Load data if needed.
     */
    fun refreshData()

    /**
     * Get current filter params.
     */
    fun getFilter(): ListRequest?

    /**
     * Load data.
     */
    fun loadData(skip: Int, refresh: Boolean, limit: Int = 20, showLoading: Boolean)

    /**
     * Set list item listener.
     */
    fun onItemClick(itemClick: ItemClick)

    /**
     * Set list data refreshing state.
     */
    fun setRefreshing(refreshing: Boolean)

    /**
     * Set and update filter params.
     */
    fun setFilter(filter: ListRequest?)

}
