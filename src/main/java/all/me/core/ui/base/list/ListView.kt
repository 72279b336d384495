package all.me.core.ui.base.list

import all.me.core.ad.Entity as BaseAdaptable
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.Observable

/**
 * Basic list interface.
 */
interface ListView : BaseFragmentView, ErrorHandler {

    /**
     * Show progress view.
     */
    fun showProgress()

    /**
     * Loading has started: shows the global loading view while the list is empty.
     */
    fun onLoadingStarted()

    /**
     * Removes the item from the list.
     */
    fun removeItem(item: BaseAdaptable)

    /**
     * Shows the global loading view.
     */
    fun showGlobalLoading()

    /**
     * Hides the global loading view.
     */
    fun hideGlobalLoading()

    /**
     * Removes the loading item at the end of the list.
     */
    fun removeLoadingItem()

    /**
     * Notify adapter of changes according to diff result.
     */
    fun showItems(items: List<BaseAdaptable>)

    /**
     * Notify adapter of changes according to diff result and set statuses.
     */
    fun appendItems(items: List<BaseAdaptable>)

    /**
     * The number of loaded (enabled) items, and the number of all items in the adapter.
     */
    fun getLoadedItemCount(): Int

    fun getItemCount(): Int

    /**
     * Returns the items the list holds right now, in display order.
     */
    fun getItems(): List<BaseAdaptable>

    /**
     * Sets the layout manager type (see AbstractListsView.createLayoutManager).
     */
    fun setLayoutManagerType(type: Int)

    /**
     * Show list message
     */
    fun showMessage(message: String)

    /**
     * Sets the status of the loading item.
     */
    fun setLoadingStatus(status: Int)

    fun clickEvents(): Observable<ItemClick>

    /**
     * Sets the text shown as the list title.
     */
    fun showTitle(title: String)

    /**
     * Scrolls to the last item, 500 ms later.
     */
    fun scrollToLastItem()

    fun onLoadingFinished()
}
