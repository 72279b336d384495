/*
 * Maps mini gallery entities to numeric view types and builds the matching holder for each type.
 * Media holders receive the Glide manager and the subject passed to setSubject. Permission holders
 * receive the base factory's clickSubject, and loading rows come from the base class. Call
 * setSubject before holders are created, because each holder copies the subject reference only
 * once, when it is built.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter

import all.me.app.model.Media
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

import android.view.ViewGroup

import app.allabout.me.R

import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.item.MiniGalleryPermissionItem
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.holder.MiniGalleryEmptyHolder
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.holder.MiniGalleryMediaHolder
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.holder.MiniGalleryPermissionHolder

import io.reactivex.subjects.PublishSubject

class MiniGalleryItemAdapter : BaseViewHolderFactory() {

    /**
     * Null until setSubject is called and again after reset; media holders built while it is null
     * emit no clicks.
     */
    private var subject: PublishSubject<ItemClick>? = null

    fun setSubject(subject: PublishSubject<ItemClick>?) {
        this.subject = subject
    }

    // 2400 = media, 2401 = permission request, -1 = loading row, -2 = empty placeholder
    override fun getItemType(item: Entity, position: Int): Int = when(item) {
        is Media -> 2400
        is MiniGalleryPermissionItem -> 2401
        is LoadingItem -> -1
        else -> -2
    }

    /**
     * Any view type other than 2400, 2401 and -1 builds the empty holder. That includes -2, which
     * covers MiniGalleryEmptyItem and every unmatched entity.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            when (viewType) {
                2400 -> {
                    val holder = MiniGalleryMediaHolder(inflateView(R.layout.frame_mini_gallery_media, parent))
                    holder.requestManager = glide
                    holder.layoutChanges = subject
                    holder
                }
                2401 -> {
                    val holder = MiniGalleryPermissionHolder(inflateView(R.layout.frame_mini_gallery_permission, parent))
                    holder.layoutChanges = clickSubject
                    holder
                }
                -1 -> createLoadingViewHolder(parent)
                else -> MiniGalleryEmptyHolder(inflateView(R.layout.frame_mini_gallery_empty, parent))
            }

    override fun reset() {
        // Cleared before the base reset, so holders built afterwards don't push clicks into the
        // old subject.
        subject = null
        super.reset()
    }

}
