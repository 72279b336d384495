/*
 * Unregisters one listener from a LocationManager when run; the presenter runs it when the
 * location timeout subscription is disposed.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp

import android.location.LocationListener
import android.location.LocationManager
import io.reactivex.functions.Action

internal class RemoveLocationUpdatesAction(
    private val manager: LocationManager,
    private val listener: LocationListener
) : Action {

    override fun run() {
        manager.removeUpdates(listener)
    }
}
