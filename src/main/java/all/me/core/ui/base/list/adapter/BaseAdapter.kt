/*
 * Runs a RecyclerView adapter over a mutable item list, and asks the factory for each item's view
 * type and view holder. Every bind can trigger paging: when the bound position comes near the end,
 * the last item is a LoadingItem, and its state is 1, the state becomes 2 and the listener is
 * called. Holders laid out by the grid or staggered managers are kept as weak references keyed by
 * adapter position. dispatchDiffUpdates moves these keys to the new positions after a diff.
 * release and clearAll remove the layout listeners the holders registered and reset the factory.
 */
package all.me.core.ui.base.list.adapter

import all.me.core.ad.Entity as BaseAdaptable
import all.me.core.ui.base.list.ItemSelectionListener
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem
import all.me.core.ui.base.list.adapter.managers.staggered.MeStaggeredGridLayoutManager
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import java.lang.ref.WeakReference

typealias ViewHolderRefs = MutableMap<Int, WeakReference<BaseViewHolder<BaseAdaptable>>>
/**
 * The observer is kept with its listener so that release can remove the listener from the same
 * observer.
 */
typealias ViewTreeObserverListener = Pair<ViewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener>
typealias ViewTreeObserverListeners = MutableList<ViewTreeObserverListener>

/**
 * Implements basic RecyclerView.Adapter logic.
 */
abstract class BaseAdapter<out F : BaseViewHolderFactory> : RecyclerView.Adapter<BaseViewHolder<BaseAdaptable>>() {

    // This value is copied into a holder's visibility only when the holder is created, so later
    // changes do not reach existing holders.
    var enabledFlag: Boolean? = null

    // Like enabledFlag, this is copied into fillParent only at holder creation.
    var dividerEnabled: Boolean = false

    /**
     * Listener that receives the previous loading status when more data is requested.
     */
    var listener: ItemSelectionListener? = null

        set(listener) {
            // Setting null keeps the old onRetry, which reads the current listener when called, so
            // it then only changes the loading state. LoadingHolder gets onRetry in its
            // constructor, so holders created before this assignment keep the earlier action. When
            // there is no loading item, the previous status passed on defaults to 1.
            if (listener != null) {
                factory.onRetry = {
                    val status = loadingHolder?.state ?: 1
                    loadingHolder?.state = 2
                    this@BaseAdapter.listener?.onItemSelected(status)
                }
            }

            field = listener
        }

    /**
     * Positions stream passed to view holders.
     */
    var scrollEvents: Observable<Int>? = null

    /**
     * View holder factory.
     */
    abstract val factory: F

    /**
     * View holder refs that are used for grid and staggered layouts.
     */
    private val holderRefs: ViewHolderRefs = LinkedHashMap()

    /**
     * Layout listeners
     */
    private val layoutListeners: ViewTreeObserverListeners = ArrayList()

    /**
     * Data buffer.
     */
    var items: MutableList<BaseAdaptable> = ArrayList()

    /**
     * Gets loading item or null if last item it's not a loading one or there is no one items.
     */
    protected open val loadingHolder: LoadingItem?
        get() = items.lastOrNull() as? LoadingItem

    /**
     * Return amount of items left before start loading more items.
     */
    open val prefetchCount: Int
        get() = PREFETCH_COUNT

    /**
     * Get item type.
     */
    override fun getItemViewType(position: Int): Int {
        return factory.getItemType(items[position], position)
    }

    /**
     * Creates view holder for type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BaseAdaptable> {
        val viewHolder = factory.createViewHolder(parent, viewType) as BaseViewHolder<BaseAdaptable>

        viewHolder.visibility = enabledFlag
        viewHolder.fillParent = dividerEnabled
        viewHolder.positionStream = scrollEvents
        // Each holder's layout listeners are added to one list that keeps growing until release
        // removes them.
        viewHolder.layoutListener = { observer, listener ->
            layoutListeners.add(observer to listener)
        }

        return viewHolder
    }

    /**
     * Update holder position.
     */
    fun updateHolderState(itemType: Int, position: Int) {
        // Does nothing if no entry exists for the key or its holder has been garbage collected.
        holderRefs[itemType]?.get()?.setPosition(position)
    }

    /**
     * Bind data by position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<BaseAdaptable>, position: Int) {
        bindHolderInternal(holder, position, null)
    }

    /**
     * Unregister view holder.
     */
    override fun onViewRecycled(holder: BaseViewHolder<BaseAdaptable>) {
        // The holder is disposed here, but its entry in holderRefs stays until a diff remaps it or
        // clearAll runs.
        holder.dispose()

        super.onViewRecycled(holder)
    }

    /**
     * Bind data by position with payload.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<BaseAdaptable>, position: Int, payloads: List<Any>) {
        // With no payloads, the default RecyclerView implementation calls the two-argument
        // onBindViewHolder, which binds with a null payload.
        if (payloads.isNotEmpty()) {
            // Payload lists are merged and duplicates removed, so [["title"], ["title", "image"]]
            // becomes ["title", "image"]. If no payload is a list, the holder gets an empty list
            // rather than null.
            val values = payloads.filterIsInstance<List<String>>()
                    .flatten()
                    .distinct()

            bindHolderInternal(holder, position, values)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    // The layout params are set and paging is checked before the holder binds, so full-span and
    // loading state are in place when bind runs.
    private fun bindHolderInternal(holder: BaseViewHolder<BaseAdaptable>, position: Int, it: List<String>?) {
        applyLayoutParams(holder, position)
        tryLoadMore(position)

        registerHolder(holder, position)
        holder.bind(items[position], it)
    }

    // Only grid and staggered holders are tracked. A grid holder gets its position modulo 2, so
    // position 5 gives 1.
    open fun registerHolder(holder: BaseViewHolder<BaseAdaptable>, position: Int) {
        val layoutParams = holder.itemView.layoutParams
        when (layoutParams) {
            is MeStaggeredGridLayoutManager.LayoutParams -> {
                holderRefs[position] = WeakReference(holder)
            }
            is GridLayoutManager.LayoutParams -> {
                holderRefs[position] = WeakReference(holder)
                holder.setPosition(position % 2)
            }
        }
    }

    private fun applyLayoutParams(holder: BaseViewHolder<BaseAdaptable>, position: Int) {
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is MeStaggeredGridLayoutManager.LayoutParams) {
            // Items whose kind is 2 span every column of the staggered layout.
            if (items[position].getKind() == 2) {
                layoutParams.isFullSpan = true
            }
        }
    }

    private fun tryLoadMore(currentPosition: Int) {
        loadingHolder?.let {
            // With 30 items and a prefetchCount of 10, paging starts at position 19, because 19 +
            // 10 >= 29.
            val hasMoreScroll = currentPosition + prefetchCount >= itemCount - 1

            if (hasMoreScroll && it.state == 1) {
                com.orhanobut.logger.Logger.d("BaseAdapter.tryLoadMore: current=$currentPosition, total=${items.size}, status=${it.state}, it=$it")

                // Mark as loading and pass the previous status to the listener.
                val prevStatus = it.state
                // The state changes before the listener is called, so binds of nearby positions do
                // not request the same page again. Paging only resumes once setLoadingStatus sets
                // the state back to 1.
                it.state = 2

                listener?.onItemSelected(prevStatus)
            }
        }
    }

    /**
     * Gets size of data.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    // Counts only the items whose isEnabled() is true, whatever the adapter's full size.
    open fun countLoadableItems() = items.count { it.isEnabled() }

    /**
     * Replace data buffer with new data.
     */
    fun swapData(newData: MutableList<BaseAdaptable>) {
        com.orhanobut.logger.Logger.d("BaseAdapter.dataSwapped: old=${items.size}, new=${newData.size}")
        // Swaps in the caller's list without notifying the adapter, so later removals here also
        // change that list. Callers must dispatch their own notifications.
        items = newData
    }

    fun setDataWithDiff(new: MutableList<BaseAdaptable>, callback: DiffUtil.Callback) {
        // The diff runs before the swap, so the callback must compare against the old data. Move
        // detection is off. The updates are dispatched after the swap, so rebinding reads the new
        // items.
        val result = DiffUtil.calculateDiff(callback, false)

        swapData(new)

        result.dispatchUpdatesTo(this)
    }

    // Only remaps holderRefs and does not notify the adapter. An old position that has no new
    // position, or whose conversion throws, is dropped from the map.
    fun dispatchDiffUpdates(diffResult: DiffUtil.DiffResult) {
        // Update span positions as is.
        if (!holderRefs.isEmpty()) {
            val refs = LinkedHashMap<Int, WeakReference<BaseViewHolder<BaseAdaptable>>>()
            for ((originalPosition, value) in holderRefs) {
                val actualPosition = try { diffResult.convertOldPositionToNew(originalPosition) } catch (e: Exception) { -1 }
                if (actualPosition != -1) {
                    refs[actualPosition] = value
                }

                // A grid holder that moves gets the parity of its new position, so a move from 3
                // to 6 sets 0.
                updateGridSpan(value.get(), originalPosition, actualPosition)
            }

            holderRefs.clear()
            holderRefs.putAll(refs)
        }
    }

    private fun updateGridSpan(holder: BaseViewHolder<*>?, oldPosition: Int, newPosition: Int) {
        if (holder != null) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is GridLayoutManager.LayoutParams && oldPosition != newPosition) {
                holder.setPosition(newPosition % 2)
            }
        }
    }

    fun isEmpty2(): Boolean {
        return items.isEmpty()
    }

    // When loadingHolder is non-null but the last item is not a LoadingItem, which can happen if a
    // subclass overrides it, index 0 is removed instead.
    fun removeLoadingItem() {
        loadingHolder?.let {
            var position = 0
            if (items.last() is LoadingItem) {
                position = items.size - 1
            }

            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    // Updates the state and rebinds the loading row. Setting the state to 1 lets tryLoadMore fire
    // again on the next bind.
    fun setLoadingStatus(status: Int) {
        loadingHolder?.also { loading ->
            loading.state = status

            var position = 0
            if (items.last() is LoadingItem) {
                position = items.size - 1
            }

            notifyItemChanged(position)
        }
    }

    // Replaces only the first item with the same id and passes the payload keys to the payload
    // bind. An unknown id is ignored.
    fun updateItemWithPayloads(item: BaseAdaptable, payloads: List<String>?) {
        val index = items.indexOfFirst { it.id == item.id }
        if (index != -1) {
            items[index] = item
            notifyItemChanged(index, payloads)
        }
    }

    // An index out of range returns null and sends no notification.
    fun removeItemAt(index: Int): BaseAdaptable? {
        return if (index in 0 until items.size) {
            items.removeAt(index).also {
                notifyItemRemoved(index)
            }
        } else {
            null
        }
    }

    fun removeItem(item: BaseAdaptable) {
        removeItemById(item.id)
    }

    // Removes only the first item with a matching id.
    fun removeItemById(id: String) {
        val index = items.indexOfFirst { it.id == id }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Get item at position.
     */
    fun getItemAt(position: Int): BaseAdaptable? {
        return items.getOrNull(position)
    }

    /**
     * Fully release holder resources.
     */
    fun release() {
        // Assigning null through the setter does not install a new retry action.
        listener = null
        scrollEvents = null

        for ((observer, listener) in layoutListeners) {
            // An observer that is no longer alive cannot have listeners removed, so it is skipped.
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }

        layoutListeners.clear()

        factory.reset()
    }

    // Empties the data and holder refs without notifying the adapter, so the caller must refresh
    // the view.
    fun clearAll() {
        release()

        items.clear()
        holderRefs.clear()
    }

    companion object {
        /**
         * Default prefetchCount, the number of positions from the end at which paging starts.
         */
        const val PREFETCH_COUNT = 10
    }

}
