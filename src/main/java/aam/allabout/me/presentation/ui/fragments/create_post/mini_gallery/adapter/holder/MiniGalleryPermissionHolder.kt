/*
 * Renders the gallery's permission request row and turns taps on its allow button into ItemClick
 * code 1400 with a Unit payload.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.holder

import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks

import android.view.View

import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.item.MiniGalleryPermissionItem

import kotlinx.android.synthetic.main.frame_mini_gallery_permission.view.*

class MiniGalleryPermissionHolder(itemv: View) : BaseViewHolder<MiniGalleryPermissionItem>(itemv) {

    override fun bind(data: MiniGalleryPermissionItem, payloads: List<String>?) {
        // nothing
    }

    override fun onLayoutChanged() {
        // With no subject set the button is never subscribed, so taps are not reported.
        val subject = layoutChanges ?: return
        itemView.allowButton.clicks().map { ItemClick(Unit, 1400) }.subscribe(subject)
    }

}
