/*
 * Lays a no-network stub over the item view and takes it away again. Showing inflates the stub and
 * wires its retry button to remove the stub and call reload. It then trims the item to its first
 * child and adds the stub on top at full size. Removing finds the stub by id. Both methods do
 * nothing unless the item view is a ViewGroup.
 */
package aam.allabout.me.util.media.holder

import all.me.core.image.viewer.viewer.adapter.holder.ViewerItemHolder
import all.me.core.ui.extensions.onClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.allabout.me.R

class NoNetworkViewHolder(itemView: View) : ViewerItemHolder(itemView) {

    override fun removeNoNetworkView() {
        if (itemView is ViewGroup) {
            val noNetworkView = itemView.findViewById<View>(R.id.layout_no_network)
            if (noNetworkView != null) {
                (itemView as ViewGroup).removeView(noNetworkView)
            }
        }
    }

    override fun showNoNetworkView() {
        if (itemView is ViewGroup) {
            val context = itemView.context
            val inflater = LayoutInflater.from(context)
            val noNetworkView =
                inflater.inflate(R.layout.frame_gallery_no_network_stub, itemView as ViewGroup, false)
            val retryButton = noNetworkView.findViewById<View>(R.id.retryButton)
            retryButton.onClick {
                (itemView as ViewGroup).removeView(noNetworkView)
                // The stub is removed before reload, so a reload that fails again can call
                // showNoNetworkView for a fresh stub.
                reload()
            }

            // keep only the first child before laying the stub over it
            while ((itemView as ViewGroup).childCount > 1) {
                (itemView as ViewGroup).removeViewAt(1)
            }

            (itemView as ViewGroup).addView(
                noNetworkView,
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }
}
