/*
 * Loads the bound item's image with Glide each time the page is bound or reload is called. It
 * switches its no-network view through two hooks that do nothing unless a subclass overrides them.
 */
package all.me.core.image.viewer.viewer.adapter.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * An image page: loads the item's String into the image view made by createItemView. A failed load
 * shows the no-network view; reload() tries again.
 */
open class ViewerItemHolder(itemView: View) : ViewerItem(itemView) {

    override fun bindPosition(position: Int) {
        reload()
    }

    fun reload() {
        // A non-String item, or a position with no item, loads nothing.
        val url = currentItem()?.value as? String ?: return
        // The item view must be a ViewGroup whose first child is the ImageView, or these casts
        // throw.
        val imageView = (itemView as ViewGroup).getChildAt(0) as ImageView
        removeNoNetworkView()
        Glide.with(imageView)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    showNoNetworkView()
                    // Returning false leaves Glide's own failure handling for the target in place.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
            })
            .into(imageView)
    }

    open fun removeNoNetworkView() {}

    open fun showNoNetworkView() {}
}
