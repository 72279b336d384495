/*
 * Maps a PlaceAdapter to its place count through getPlacesItemCount, so an Rx stream of adapter
 * changes becomes a stream of counts.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp

import aam.allabout.me.presentation.ui.widgets.my_location.PlaceAdapter
import io.reactivex.functions.Function

object ItemCountMapper : Function<PlaceAdapter, Int> {
    override fun apply(t: PlaceAdapter): Int {
        return countPlaces(t)
    }

    fun countPlaces(adapter: PlaceAdapter): Int {
        return adapter.getPlacesItemCount()
    }
}
