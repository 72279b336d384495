package all.me.core.ui.base.fragment

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.Observable

/**
 * A tab host that shows a list of items, fed page by page by ItemListPresenter.
 */
interface ItemListView : PagerHost {
    val itemClicks: Observable<ItemClick>

    fun setItems(items: List<Entity>)

    fun appendItems(items: List<Entity>)

    fun showLoading()

    fun hideLoading()

    fun showMessage(id: String)
}
