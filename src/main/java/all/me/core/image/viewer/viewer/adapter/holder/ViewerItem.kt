package all.me.core.image.viewer.viewer.adapter.holder

import all.me.core.image.viewer.viewer.adapter.ImageItem
import android.view.View
import android.view.ViewGroup

/**
 * A page of the viewer. The viewer binds it to its position, tells it when it becomes the current
 * page (onBindViewHolder) and stops being it (onUnbind), and detaches it when the page goes.
 */
abstract class ViewerItem(val itemView: View) {

    private var items: List<ImageItem> = emptyList()
    private var position = -1

    internal fun bind(items: List<ImageItem>, position: Int) {
        this.items = items
        this.position = position
        bindPosition(position)
    }

    fun currentPosition(): Int = position

    fun currentItem(): ImageItem? = items.getOrNull(position)

    open fun bindPosition(position: Int) {}

    open fun onBindViewHolder() {}

    open fun onUnbind() {}

    open fun onDetach(parent: ViewGroup) {}
}
