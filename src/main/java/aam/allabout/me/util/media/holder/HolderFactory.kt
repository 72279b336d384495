/*
 * Creates the viewer's item holders. A non-zero view type gets a VideoViewHolder around the
 * inflated video frame, and zero gets a NoNetworkViewHolder around a view from createItemView.
 */
package aam.allabout.me.util.media.holder

import all.me.core.image.viewer.viewer.adapter.holder.ViewerItem
import all.me.core.image.viewer.viewer.adapter.holder.ViewerListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.allabout.me.R

class HolderFactory : ViewerListener<ViewerItem>() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int, isFullscreen: Boolean): ViewerItem =
        when {
            viewType != 0 -> VideoViewHolder(inflateLayout(parent, R.layout.frame_product_video_viewer))
            else -> NoNetworkViewHolder(parent.context.createItemView(isFullscreen = isFullscreen))
        }

    /**
     * Passing false for attachToRoot leaves attaching the view to the caller of createViewHolder.
     */
    private fun inflateLayout(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
