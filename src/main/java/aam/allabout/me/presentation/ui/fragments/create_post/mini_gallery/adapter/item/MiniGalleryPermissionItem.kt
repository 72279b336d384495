/*
 * Marks the row asking for media permission; all instances are equal and share a class-based hash
 * code.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.item

import all.me.core.ad.Entity

class MiniGalleryPermissionItem : Entity("MiniGalleryEmptyItem") {
    override fun getKind(): Int
        = 3

    override fun equals(other: Any?): Boolean = other is MiniGalleryPermissionItem

    override fun hashCode(): Int = javaClass.hashCode()
}
