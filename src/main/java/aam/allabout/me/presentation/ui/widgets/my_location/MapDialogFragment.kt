/*
 * Shows one place on a Google map inside a dialog with a back toolbar. Callers build it through
 * newInstance, which stores the place and an optional zoom before the dialog exists.
 * onCreateDialog inflates the layout, adds a toolbar titled with the place name, creates the
 * MapView and requests the map asynchronously. onMapReady then centers the camera on the place and
 * drops a marker. Each lifecycle callback is forwarded to the MapView, which needs these calls to
 * render and free its resources.
 */
package aam.allabout.me.presentation.ui.widgets.my_location

import aam.allabout.me.util.map.applyMeMapMarkerOrDefault
import all.me.app.model.geo.GeoPlace
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapDialogFragment : BaseMapDialogFragment(), OnMapReadyCallback {
    private var toolbar: ToolbarConfig? = null
    private var place: GeoPlace? = null
    /**
     * Default zoom, kept when a null level is passed.
     */
    private var zoomLevel = 17f
    private var mapView: MapView? = null

    fun setPlace(place: GeoPlace?) {
        this.place = place
    }

    fun setZoomLevel(zoomLevel: Float?) {
        if (zoomLevel != null) this.zoomLevel = zoomLevel
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the dialog, not a container, hosts the view.
        val inflater = activity!!.layoutInflater
        val content = inflater.inflate(R.layout.fragment_place_map_dialog, null, false)
        toolbar = content.createToolbar(this.place?.placeName)
        // Every icon click goes here, but only the home item dismisses the dialog.
        toolbar!!.setOnIconClickListener { onToolbarIconClicked(it) }
        mapView = content.findViewById(R.id.map_view)
        mapView?.apply {
            // onCreate must run before getMapAsync; the saved bundle restores the map's own state.
            onCreate(savedInstanceState)
            getMapAsync(this@MapDialogFragment)
        }
        return createDialog(content)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false
        // Needs place and its latLng set before the map is ready, since createMarkerOptions
        // asserts the position is non-null.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place?.latLng, zoomLevel))
        googleMap.addMarker(createMarkerOptions(place?.latLng))
    }

    private fun createMarkerOptions(latLng: LatLng?): MarkerOptions {
        return MarkerOptions().apply {
            // Throws a NullPointerException when there is no place or no coordinates.
            position(latLng!!)
            applyMeMapMarkerOrDefault()
        }
    }

    // Only the toolbar view, home icon, title and title resource are passed; the rest use defaults
    private fun View.createToolbar(title: String?): ToolbarConfig {
        return ToolbarConfig(
            findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            title = title,
            titleRes = R.string.enter_location_title
        )
    }

    private fun onToolbarIconClicked(@IdRes viewId: Int) {
        Logger.d("MapDialogFragment.onToolbarIconClicked viewId=$viewId")
        if (viewId == R.id.toolbarHomeItem) {
            dismiss()
        }
    }

    companion object {
        /**
         * Zoom stays 17 when null is given.
         */
        fun newInstance(place: GeoPlace?, zoomLevel: Float?) = MapDialogFragment().apply {
            setPlace(place)
            setZoomLevel(zoomLevel)
        }
    }
}
