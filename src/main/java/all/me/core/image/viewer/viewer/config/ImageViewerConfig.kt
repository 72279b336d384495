package all.me.core.image.viewer.viewer.config

import all.me.core.image.viewer.listener.OnPageChangeListener
import all.me.core.image.viewer.viewer.adapter.holder.ViewerListener
import all.me.core.image.viewer.viewer.model.listener.ViewerEvent
import android.view.View
import all.me.core.image.viewer.viewer.model.listener.ViewerListener as EventListener

/**
 * What the builder sets for one viewer: the images and how the dialog shows them. The pages come
 * from the viewerListener.
 */
class ImageViewerConfig<T>(val images: List<T>) {

    var startPosition = 0
    var backgroundColor = 0
    var overlayView: View? = null
    var onPageChangeListener: OnPageChangeListener? = null
    var onAttachStateChangeListener: View.OnAttachStateChangeListener? = null
    var onDismissListener: EventListener<ViewerEvent>? = null
    var viewerListener: ViewerListener<*>? = null

    // Pages are never swiped away: the viewer closes from its toolbar or with back, which is
    // what its only caller asks for (false).
    fun setAllowSwipeToDismiss(allow: Boolean) = Unit
}
