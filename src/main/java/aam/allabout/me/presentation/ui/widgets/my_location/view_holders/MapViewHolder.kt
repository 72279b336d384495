/*
 * Shows the bound place as a marker on an embedded Google map and forwards map taps to
 * placeClickSubject. bind stores the place. On first use it starts the MapView lifecycle and
 * requests the map asynchronously, and onMapReady then configures the map, installs the click
 * listener and draws the marker. Once the map exists, later binds draw the marker straight away.
 * Both paths share the place and googleMap fields.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.view_holders

import aam.allabout.me.util.map.applyMeMapMarkerOrDefault
import all.me.app.model.geo.GeoPlace
import all.me.core.utils.combineThree
import all.me.core.utils.combineTwo
import android.view.View
import app.allabout.me.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.subjects.PublishSubject

class MapViewHolder(view: View, private val placeClickSubject: PublishSubject<GeoPlace>)
    : PlaceViewHolder(view), OnMapReadyCallback {

    private val mapView: MapView = view.findViewById(R.id.map_view)

    private var place: GeoPlace? = null
    private var googleMap: GoogleMap? = null

    override fun bind(place: GeoPlace): View {
        this.place = place

        if (googleMap != null) {
            showPlaceMarker()
        } else {
            // The map is created lazily; the marker is shown once it is ready
            mapView.onCreate(null)
            mapView.getMapAsync(this)
            mapView.onResume()
        }

        return mapView
    }

    /**
     * The block uses place and map without null checks, so combineTwo passes them in as non-null
     * values. The setup it does belongs to the map instance and is not repeated on later binds.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        combineTwo(place, this.googleMap) { place, map ->
            map.uiSettings.apply {
                isMapToolbarEnabled = false
                isZoomControlsEnabled = false
            }

            // Reading the field instead of the captured place keeps taps in step with later binds
            // that reuse this map.
            map.setOnMapClickListener {
                // Emits the place currently bound to this holder.
                this@MapViewHolder.place?.let { placeClickSubject.onNext(it) }
            }

            showPlaceMarker()
        }
    }

    /**
     * Removes every marker and drawing from the map, and does nothing before onMapReady has stored
     * it.
     */
    fun clearMap() {
        googleMap?.clear()
    }

    /**
     * Centres the camera on the place at zoom 15 and adds a marker. Markers from earlier binds
     * stay on the map until clearMap is called.
     */
    private fun showPlaceMarker() {
        combineThree(place, place?.latLng, googleMap) { place, latLng, googleMap ->
            MapsInitializer.initialize(itemView.context)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.latLng, 15f))
            MarkerOptions().apply {
                position(latLng)

                applyMeMapMarkerOrDefault()
            }.let { googleMap.addMarker(it) }
        }
    }

    override fun loadImage() {}
}
