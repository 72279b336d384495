package all.me.core.image.viewer.viewer.adapter.holder

import android.view.ViewGroup

/**
 * Makes the viewer's pages. The view type is 0 for an image (a String item) and 1 for anything
 * else.
 */
abstract class ViewerListener<VH : ViewerItem> {
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int, isFullscreen: Boolean): VH
}
