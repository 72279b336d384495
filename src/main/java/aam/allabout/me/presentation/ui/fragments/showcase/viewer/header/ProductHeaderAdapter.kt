/*
 * List adapter for the viewer header, backed by HeaderItemFactory.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.header

import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

class ProductHeaderAdapter : BaseAdapter<BaseViewHolderFactory>() {
    /**
     * Kept as one instance, so the factory getter returns the same object on every access.
     */
    val headerFactory = HeaderItemFactory()
    override val factory: BaseViewHolderFactory
        get() = headerFactory

    /**
     * Non-null only when the last item is a LoadingItem.
     */
    override val loadingHolder get() = items.lastOrNull() as? LoadingItem
}
