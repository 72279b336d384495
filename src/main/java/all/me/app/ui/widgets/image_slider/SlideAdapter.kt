/*
 * Supplies slide view holders to a RecyclerView over a fixed list of ImageSlide items.
 * onCreateViewHolder passes to createHolder, which inflates a rect or rounded layout by view type,
 * copies the current click and long-click listeners into the new holder and tags the view with it.
 * onBindViewHolder casts to SlideHolder and calls bindClicks for the item at that position. Set
 * the listeners before holders are created, because each holder keeps only the values copied into
 * it when it was made.
 */
package all.me.app.ui.widgets.image_slider

import all.me.app.ui.R
import all.me.app.ui.widgets.image_slider.holder.RectSlideHolder
import all.me.app.ui.widgets.image_slider.holder.RoundedSlideHolder
import all.me.app.ui.widgets.image_slider.holder.SlideHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SlideAdapter(private val items: List<ImageSlide>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: ((Int) -> Unit)? = null
    private var longClickListener: (() -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only ever returns RectSlideHolder or
        // RoundedSlideHolder, both SlideHolder subclasses.
        bindHolder(holder as SlideHolder, position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun setClickListener(listener: ((position: Int) -> Unit)?) {
        clickListener = listener
    }

    fun setLongClickListener(listener: (() -> Unit)?) {
        longClickListener = listener
    }

    fun createHolder(parent: ViewGroup, viewType: Int): SlideHolder {
        // Only VIEW_TYPE_RECT takes this branch; any other view type value falls through to the
        // rounded layout.
        if (viewType == VIEW_TYPE_RECT) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.frame_image_rect_slide, parent, false)
            val holder = RectSlideHolder(view)
            holder.clickListener = clickListener
            holder.longClickListener = longClickListener
            view.setTag(R.id.image_slide, holder)
            return holder
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.frame_image_rounded_slide, parent, false)
            val holder = RoundedSlideHolder(view)
            holder.clickListener = clickListener
            holder.longClickListener = longClickListener
            view.setTag(R.id.image_slide, holder)
            return holder
        }
    }

    fun bindHolder(holder: SlideHolder, position: Int) {
        holder.bindClicks(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The choice depends on list size, not position. A one-item list gives VIEW_TYPE_RECT (0),
        // and a three-item list gives VIEW_TYPE_ROUNDED_RECT (1) for every position, as does an
        // empty one.
        return if (items.size == 1) {
            VIEW_TYPE_RECT
        } else {
            VIEW_TYPE_ROUNDED_RECT
        }
    }

    companion object {
        const val VIEW_TYPE_RECT = 0
        const val VIEW_TYPE_ROUNDED_RECT = 1
    }

}
