/*
 * Diffs two item lists for DiffUtil. Items match by id, and their contents match by equals. Change
 * payloads come from the subclass's computePayload, and only positions inside both lists reach it.
 * The companion helpers build a list of changed-field keys, which BaseAdapter merges in its
 * payload bind.
 */
package all.me.core.ui.base.list.adapter

import all.me.core.ad.Entity as BaseAdaptable
import androidx.recyclerview.widget.DiffUtil

/**
 * Callback that compares two data sets and computes the difference between them,
 * necessary for notifying adapters of changes.
 */
abstract class DiffCallback<T : BaseAdaptable>(private val oldData: List<T>,
                                               private val newData: List<T>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity depends only on the id, so an item whose other fields changed counts as
        // updated, not as removed and added.
        return oldData[oldItemPosition].id == newData[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses equals, so an entity without its own equals compares by reference here.
        return oldData[oldItemPosition] == newData[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // A null payload makes RecyclerView do a full rebind.
        if (isOutOfBounds(oldItemPosition, newItemPosition))
            return null

        return computePayload(oldData[oldItemPosition], newData[newItemPosition])
    }

    abstract fun computePayload(oldItem: T, newItem: T): Any?

    protected fun isOutOfBounds(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItemPosition < 0 || oldItemPosition >= oldData.size || newItemPosition < 0 || newItemPosition >= newData.size
    }

    companion object {

        /**
         * addPayloadIfChanged("a", "b", "title", keys) adds "title", while equal values or two
         * nulls add nothing. Repeated keys are removed later by BaseAdapter.
         */
        fun addPayloadIfChanged(oldItem: Any?, newItem: Any?, key: String, payloads: MutableList<String>) {
            if (oldItem != newItem)
                payloads.add(key)
        }

        fun addPayloadIfChanged(oldItem1: Any?, newItem1: Any?, oldItem2: Any?, newItem2: Any?,
                                key: String, payloads: MutableList<String>) {
            // If any pair of values differs, the key is added once.
            if (oldItem1 != newItem1 || oldItem2 != newItem2)
                payloads.add(key)
        }

        fun addPayloadIfChanged(oldItem1: Any?, newItem1: Any?, oldItem2: Any?, newItem2: Any?, oldItem3: Any?,
                                newItem3: Any?, key: String, payloads: MutableList<String>) {
            if (oldItem1 != newItem1 || oldItem2 != newItem2 || oldItem3 != newItem3)
                payloads.add(key)
        }
    }
}
