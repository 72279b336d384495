/*
 * Marks the empty gallery state; all instances compare equal, and each takes its hash from the
 * class.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.item

import all.me.core.ad.Entity

class MiniGalleryEmptyItem : Entity("MiniGalleryEmptyItem") {
    override fun getKind(): Int
        = 3

    override fun equals(other: Any?): Boolean = other is MiniGalleryEmptyItem

    override fun hashCode(): Int = javaClass.hashCode()
}
