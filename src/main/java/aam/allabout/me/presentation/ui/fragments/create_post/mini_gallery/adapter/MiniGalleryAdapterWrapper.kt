/*
 * Binds the base adapter to a MiniGalleryItemAdapter factory that builds the mini gallery's
 * holders.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter

class MiniGalleryAdapterWrapper : BaseAdapter<MiniGalleryItemAdapter>() {

    override val factory: MiniGalleryItemAdapter = MiniGalleryItemAdapter()

}
