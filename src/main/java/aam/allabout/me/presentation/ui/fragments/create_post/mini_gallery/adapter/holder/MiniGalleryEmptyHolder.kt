/*
 * Holds the placeholder row for an empty gallery; bind does nothing, so the row shows its inflated
 * layout unchanged.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.holder

import all.me.core.ui.base.list.adapter.BaseViewHolder
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.item.MiniGalleryEmptyItem

import android.view.View

class MiniGalleryEmptyHolder(itemView: View) : BaseViewHolder<MiniGalleryEmptyItem>(itemView) {

    override fun bind(data: MiniGalleryEmptyItem, payloads: List<String>?) {
        // nothing
    }

}
