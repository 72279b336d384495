package all.me.core.image.viewer.viewer.dialog

import all.me.core.image.viewer.viewer.adapter.ImageItem
import all.me.core.image.viewer.viewer.adapter.holder.ViewerItem
import all.me.core.image.viewer.viewer.config.ImageViewerConfig
import all.me.core.image.viewer.viewer.model.listener.ViewerEvent
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.allabout.me.R

/**
 * A fullscreen dialog paging through the items, with the overlay view on top. The pages come from
 * the config's ViewerListener: view type 0 for a String item, 1 for anything else.
 */
class ImageDialog(context: Context, private val config: ImageViewerConfig<ImageItem>) {

    private val root = FrameLayout(context)
    private val pager = ViewPager(context)
    private val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private var current: ViewerItem? = null

    init {
        root.setBackgroundColor(config.backgroundColor)
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        config.overlayView?.let { root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        // Snackbars of the viewer are shown in this frame, above the pages.
        root.addView(FrameLayout(context).apply { id = R.id.place_snack_bar },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        config.onAttachStateChangeListener?.let { root.addOnAttachStateChangeListener(it) }

        pager.adapter = PageAdapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                config.onPageChangeListener?.onPageChanged(position)
            }
        })
        pager.currentItem = config.startPosition

        dialog.setContentView(root)
        dialog.setCancelable(true)
        dialog.setOnDismissListener { config.onDismissListener?.onEvent(ViewerEvent.DISMISS) }
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * With the transition the viewer fades in; close() ends that opening transition.
     */
    fun show(transition: Boolean) {
        root.alpha = if (transition) 0f else 1f
        dialog.show()
        if (transition) root.animate().alpha(1f).setDuration(300).start()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Ends the opening transition at once; the viewer stays open.
     */
    fun close() {
        root.animate().cancel()
        root.alpha = 1f
    }

    /**
     * The view with the given id in the viewer (its snackbar frame or the overlay's views): the
     * viewer's one caller passes R.id.place_snack_bar.
     */
    fun getViewAt(id: Int): View? = root.findViewById(id)

    private inner class PageAdapter : PagerAdapter() {

        override fun getCount(): Int = config.images.size

        override fun isViewFromObject(view: View, item: Any): Boolean = (item as ViewerItem).itemView === view

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val viewType = if (config.images[position].value is String) 0 else 1
            val holder = config.viewerListener!!.createViewHolder(container, viewType, true)
            container.addView(holder.itemView)
            holder.bind(config.images, position)
            return holder
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            if (current !== item) {
                current?.onUnbind()
                current = item as ViewerItem
                item.onBindViewHolder()
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            val holder = item as ViewerItem
            if (current === holder) current = null
            holder.onDetach(container)
            container.removeView(holder.itemView)
        }
    }
}
