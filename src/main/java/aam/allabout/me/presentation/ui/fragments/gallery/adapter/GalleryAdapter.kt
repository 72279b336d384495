/*
 * Backs a three-column media grid. Each position's column picks a RoundCornerType whose ordinal
 * serves as the view type, so each column gets its own recycled pool of GalleryMediaViewHolder,
 * with masks and margins set once at creation. Selection and enable changes are sent as payload
 * lists of key strings, which the holder turns into partial rebinds instead of reloading images.
 * The request manager, click subject and selection visibility are copied into holders when they
 * are created, so they must be set before the first layout.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.adapter

import aam.allabout.me.presentation.ui.fragments.gallery.GalleryUtils
import all.me.app.model.Media
import all.me.app.model.isSelected
import all.me.app.model.path
import all.me.app.model.adapter.RoundCornerType
import all.me.core.ui.base.list.adapter.ItemClick
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.RequestManager
import io.reactivex.subjects.PublishSubject

class GalleryAdapter : RecyclerView.Adapter<GalleryMediaViewHolder>() {

    private var requestManager: RequestManager? = null
    private var selectionHidden: Boolean = false
    private var clickSubject: PublishSubject<ItemClick>? = null
    private var items: List<Media> = emptyList()

    companion object {

    }

    fun setRequestManager(requestManager: RequestManager?) {
        this.requestManager = requestManager
    }

    fun setSelectionHidden(selectionHidden: Boolean) {
        this.selectionHidden = selectionHidden
    }

    fun setClickSubject(clickSubject: PublishSubject<ItemClick>?) {
        this.clickSubject = clickSubject
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Picks the mask corner type by column in a three-column grid
    override fun getItemViewType(position: Int): Int {
        // For example, position 7 gives 7 % 3 = 1, so TYPE_ALL.
        return when (position % 3) {
            0 -> RoundCornerType.TYPE_RIGHT.ordinal
            1 -> RoundCornerType.TYPE_ALL.ordinal
            2 -> RoundCornerType.TYPE_LEFT.ordinal
            else -> {
                com.orhanobut.logger.Logger.e(IllegalStateException("Unknown view holder type"), "GalleryAdapter.getItemViewType")
                RoundCornerType.TYPE_ALL.ordinal
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryMediaViewHolder {
        // Turns the ordinal from getItemViewType back into its enum value.
        val cornerType = RoundCornerType.values()[viewType]
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.frame_gallery_media, parent, false)
        return GalleryMediaViewHolder(view, clickSubject, requestManager, selectionHidden, cornerType)
    }

    override fun onBindViewHolder(holder: GalleryMediaViewHolder, position: Int) {
        // A null key list makes the holder run every bind step.
        holder.bind(items[position], null)
    }

    // A payload list of changed keys triggers a partial rebind
    override fun onBindViewHolder(holder: GalleryMediaViewHolder, position: Int, payloads: MutableList<Any>) {
        // Key lists from merged notifications are combined into one partial rebind. Anything
        // else takes the full bind.
        if (payloads.isNotEmpty() && payloads.all { it is ArrayList<*> }) {
            val keys = ArrayList<String>()
            payloads.forEach { keys.addAll((it as ArrayList<*>).filterIsInstance<String>()) }
            // For example, payloads [[key_selection], [key_enable]] give keys [key_selection,
            // key_enable], so the holder rebinds the selection icon and then the enabled overlay.
            holder.bind(items[position], keys)
        } else {
            // Empty or other payloads fall through to the base class, which ends in the full bind
            // above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setItems(newItems: List<Media>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun updateSelection(media: Media) {
        // Matches by path and takes only the first match; an unknown path does nothing.
        val index = items.indexOfFirst { it.path == media.path }
        if (index != -1) {
            // Always clears the mark rather than toggling it, then rebinds just the selection
            // icon.
            items[index].isSelected = false
            notifyItemChanged(index, arrayListOf("key_selection"))
        }
    }

    fun updateItemStates(checked: Boolean, enabled: Boolean) {
        GalleryUtils.setItemsChecked(items, checked, enabled)
        // Every row gets the key_enable payload, so bound rows refresh only their disabled
        // overlay.
        notifyItemRangeChanged(0, items.size, arrayListOf("key_enable"))
    }

    fun clear() {
        requestManager = null
        clickSubject = null
    }
}
