/*
 * Defines both sides of the places screen. The view exposes user actions as Observables and
 * receives commands back: place lists, empty-state and progress updates, dialogs, the selected
 * place and GPS receiver registration. It also answers location-mode queries. The presenter
 * exposes the search text, the viewport flag and geolocation availability, which
 * LocationsDialogFragment reads when choosing its empty layouts.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp

import all.me.app.model.geo.GeoPlace
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import all.me.core.utils.PermissionsWrapper
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import io.reactivex.Observable

interface PlacesContract {

    interface PlacesPresenter : Presenter<PlacesView> {

        /**
         * LocationsDialogFragment treats non-empty text as an active search and shows
         * nothing-found for an empty result.
         */
        var searchText: String

        /**
         * LocationsDialogFragment sets this from its arguments in onPresenterCreated.
         */
        var handlePlaceViewports: Boolean

        val isGeoAvailable: Boolean
    }

    interface PlacesView : BaseFragmentView, ErrorHandler {

        fun observeSearchQueries(): Observable<String>

        fun observeSearchSubmits(): Observable<String>

        fun observePlaceClicks(): Observable<GeoPlace>

        fun observeGpsOffClicks(): Observable<Any>

        fun observePlacesItemCount(): Observable<Int>

        fun showLocationSettingsDialog(openSettingsListener: () -> Unit, onDismissListener: () -> Unit): Dialog

        fun showGpsPermissionsDenied()

        fun showLastConsumedPlaces(list: List<GeoPlace>)

        fun showNearbyPlaces(list: List<GeoPlace>)

        fun showFoundPlaces(list: List<GeoPlace>)

        fun showPlaceItems(list: List<GeoPlace>)

        /**
         * A count of zero shows an empty layout only when no progress is visible.
         */
        fun updateEmptyState(itemCount: Int)

        fun showPlaceOnMap(place: GeoPlace, zoomOverride: Float?)

        fun returnSelectedPlace(place: GeoPlace)

        fun applyGpsEnabledState()

        fun applyGpsDisabledState()

        fun showProgress()

        fun hideProgress()

        /**
         * LocationsDialogFragment returns the dialog already shown, so the caller can dismiss it.
         */
        fun showRetryDialog(tryAgain: DialogInterface.OnClickListener,
                            cancel: DialogInterface.OnClickListener,
                            dismiss: DialogInterface.OnDismissListener): AlertDialog

        fun getPlaces(): List<GeoPlace>

        fun registerGpsReceiver(receiver: BroadcastReceiver)

        fun unregisterGpsReceiver(receiver: BroadcastReceiver)

        fun openLocationSettings()

        fun isLocationEnabled(): Boolean

        fun isGpsOnlyMode(): Boolean

        val rxPermissions: PermissionsWrapper
    }
}
