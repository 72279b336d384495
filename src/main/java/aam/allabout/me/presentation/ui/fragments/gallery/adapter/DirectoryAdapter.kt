/*
 * Feeds a list of gallery folders into a RecyclerView, inflating one folder row per entry and
 * binding it through DirectoryViewHolder. The Glide request manager and the click subject are
 * stored here and handed to each holder when it is created, so they must be set before the list
 * first lays out. Later changes, including clear, reach only holders created afterwards. setItems
 * swaps the whole list and redraws every row.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.adapter

import all.me.app.model.gallery.GalleryFolder
import all.me.core.ui.base.list.adapter.ItemClick
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.RequestManager
import io.reactivex.subjects.PublishSubject

class DirectoryAdapter : RecyclerView.Adapter<DirectoryViewHolder>() {

    private var requestManager: RequestManager? = null
    private var clickSubject: PublishSubject<ItemClick>? = null
    private var items: List<GalleryFolder> = emptyList()

    fun setRequestManager(requestManager: RequestManager?) {
        this.requestManager = requestManager
    }

    fun setClickSubject(clickSubject: PublishSubject<ItemClick>?) {
        this.clickSubject = clickSubject
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.frame_gallery_directory, parent, false)
        // The holder keeps these references for its lifetime, and a null click subject means the
        // row emits no clicks.
        return DirectoryViewHolder(view, clickSubject, requestManager)
    }

    override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun setItems(newItems: List<GalleryFolder>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun clear() {
        requestManager = null
        clickSubject = null
    }
}
