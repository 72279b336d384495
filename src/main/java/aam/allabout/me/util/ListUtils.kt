/*
 * Copies list positions from earlier items onto a new emission of PositionedItems, matching them
 * with isSameItem, and can also copy the list.
 */
package aam.allabout.me.util

import all.me.app.model.PositionedItem
import io.reactivex.Observable

private fun <T : PositionedItem<T>> cloneIfNeeded(list: List<T>, cloneItems: Boolean): List<T> {
    // copies into a new list, the items themselves are shared
    return if (cloneItems) list.map { it }.toMutableList() else list
}

private fun <T : PositionedItem<T>> updatePositions(oldList: List<T>?, newList: List<T>) {
    for (item in newList) {
        var oldItem: T? = null
        if (oldList != null) {
            for (oi in oldList) {
                if (oi.isSameItem(item)) {
                    oldItem = oi
                    break
                }
            }
        }
        // The first match by isSameItem wins. Items with no match, or all items when oldList is
        // null, get position 0.
        item.setPosition(oldItem?.getPosition() ?: 0)
    }
}

/**
 * oldItems is called again on each emission. Positions are written into the emitted items in
 * place, before the optional copy.
 */
fun <T : PositionedItem<T>> Observable<List<T>>.updateSelectedImagePositions(oldItems: () -> List<T>?, clone : Boolean = false): Observable<List<T>> =
    doOnNext { newItems ->
        updatePositions(oldItems(), newItems)
    }.map { newItems -> cloneIfNeeded(newItems, clone) }
