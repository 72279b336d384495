/*
 * Tab presenter contract that adds an on-demand sync and a read-only isBusy flag.
 */
package all.me.core.ui.base.presenter

import all.me.core.ui.base.fragment.ItemListView

interface SyncablePresenter<V : ItemListView> : TabPresenterContract<V> {

    fun sync()

    val isBusy: Boolean
}
