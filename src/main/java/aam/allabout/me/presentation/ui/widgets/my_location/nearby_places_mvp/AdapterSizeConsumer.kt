/*
 * Passes each item count from the places list to the view's empty-state update, acting as the
 * presenter's list-size subscriber.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp

import io.reactivex.functions.Consumer

internal class AdapterSizeConsumer(
    private val view: PlacesContract.PlacesView
) : Consumer<Int> {

    override fun accept(itemCount: Int) {
        onAdapterSizeChanged(itemCount)
    }

    fun onAdapterSizeChanged(adapterSize: Int) {
        view.updateEmptyState(adapterSize)
    }
}
