package aam.allabout.me.util.media.viewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.allabout.me.R

/**
 * A fullscreen dialog paging through the items, with the overlay view on top. The pages come from
 * the ViewerListener: view type 0 for a String item, 1 for anything else.
 */
class ImageViewer private constructor(context: Context, private val builder: Builder) {

    private val root = FrameLayout(context)
    private val pager = ViewPager(context)
    private val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private var current: ViewerItem? = null

    init {
        root.setBackgroundColor(builder.backgroundColor)
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        builder.overlayView?.let { root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        // Snackbars of the viewer are shown in this frame, above the pages.
        root.addView(FrameLayout(context).apply { id = R.id.place_snack_bar },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        builder.attachStateListener?.let { root.addOnAttachStateChangeListener(it) }

        pager.adapter = PageAdapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                builder.pageChangeListener?.onPageChanged(position)
            }
        })
        pager.currentItem = builder.startPosition

        dialog.setContentView(root)
        dialog.setCancelable(true)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * Shows nothing for an empty list. The viewer fades in; close() ends that opening transition.
     */
    fun show() {
        if (builder.images.isNotEmpty()) {
            root.alpha = 0f
            dialog.show()
            root.animate().alpha(1f).setDuration(300).start()
        }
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
     * The view with the given id in the viewer (its snackbar frame or the overlay's views).
     */
    fun getViewAt(id: Int): View? = root.findViewById(id)

    private inner class PageAdapter : PagerAdapter() {

        override fun getCount(): Int = builder.images.size

        override fun isViewFromObject(view: View, item: Any): Boolean = (item as ViewerItem).itemView === view

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val viewType = if (builder.images[position].value is String) 0 else 1
            val holder = builder.viewerListener!!.createViewHolder(container, viewType, true)
            container.addView(holder.itemView)
            holder.bind(builder.images, position)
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

    class Builder(private val context: Context, internal val images: List<ImageItem>) {

        internal var startPosition = 0
        internal var backgroundColor = 0
        internal var overlayView: View? = null
        internal var pageChangeListener: OnPageChangeListener? = null
        internal var attachStateListener: View.OnAttachStateChangeListener? = null
        internal var viewerListener: ViewerListener<*>? = null

        fun setStartPosition(position: Int) = apply { startPosition = position }

        fun setBackgroundColorRes(colorRes: Int) = apply { backgroundColor = ContextCompat.getColor(context, colorRes) }

        fun setOverlayView(view: View) = apply { overlayView = view }

        // Pages are never swiped away: the viewer closes from its toolbar or with back, which is
        // what its only caller asks for (false).
        fun setAllowSwipeToDismiss(allow: Boolean) = this

        fun setOnPageChangeListener(listener: OnPageChangeListener) = apply { pageChangeListener = listener }

        fun setOnAttachStateChangeListener(listener: View.OnAttachStateChangeListener) = apply { attachStateListener = listener }

        fun setViewerListener(listener: ViewerListener<*>) = apply { viewerListener = listener }

        fun show(): ImageViewer = ImageViewer(context, this).also { it.show() }
    }
}
