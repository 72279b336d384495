/*
 * A list adapter for attachments whose nested factory inflates every row from one layout and
 * passes it the factory's click subject and image loader.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.items

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import android.view.ViewGroup
import app.allabout.me.R

class AttachmentAdapter : BaseAdapter<AttachmentAdapter.AttachmentViewHolderFactory>() {
    override val factory: AttachmentViewHolderFactory = AttachmentViewHolderFactory()
    /**
     * Returns the same factory instance held in factory.
     */
    fun getFactory4(): AttachmentViewHolderFactory {
        return factory
    }

    class AttachmentViewHolderFactory : BaseViewHolderFactory() {

        override fun createViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
            val holder = AttachmentViewHolder(inflateView(R.layout.product_attachment_item_view, parent))
            // Each holder pushes its clicks into the factory's subject, so one stream carries
            // events from every row.
            holder.layoutChanges = clickSubject
            holder.requestManager = glide
            return holder
        }

        override fun getItemType(item: Entity, position: Int): Int {
            // Every item maps to view type 0, so all rows use one holder type.
            return 0
        }
    }

}
