/*
 * Shows one GeoPlace: its name in the toolbar title, a fixed map with a marker, and a pager of
 * tabs built from the place. The place is read from the fragment arguments that newInstance sets.
 * MapView lifecycle calls are forwarded by hand: onCreate in onViewCreated before the map is
 * requested, onDestroy before the base view is torn down, and pause, resume and low memory after
 * the base calls. App bar offset changes shrink the top margins of the tabs and the pager.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events

import aam.allabout.me.presentation.mvp.base.MvpViewFragment
import aam.allabout.me.presentation.ui.widgets.WidgetDialogs
import aam.allabout.me.util.map.applyMeMapMarkerOrDefault
import all.me.app.model.geo.GeoPlace
import all.me.core.ui.extensions.gone
import all.me.core.ui.widgets.MePager
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.ResourceUtils
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.allabout.me.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_nearby_events_tabs.*
import org.jetbrains.anko.support.v4.withArguments

class NearbyEventsFragment : MvpViewFragment<NearbyEventsContract.NearbyEventsView,
        NearbyEventsContract.NearbyEventsPresenter>(), NearbyEventsContract.NearbyEventsView {

    override val presenterClass = NearbyEventsContract.NearbyEventsPresenter::class
    override fun getLayoutId(): Int =
        R.layout.fragment_nearby_events_tabs

    /**
     * Read from the arguments on every access. It throws unless the fragment was created with
     * newInstance, because both the missing bundle and a missing value fail the assertion or the
     * cast.
     */
    private val geoPlace: GeoPlace
        get() {
            return arguments!!.get("arg_geo_place") as GeoPlace
        }

    /**
     * A new adapter is built on every access.
     */
    override val pager: MePager.PagerConfig
        get() {
            return createPagerAdapter()
        }

    private val orientationHelper = OrientationHelper().apply {
        updateOrientation(OrientationHelper.Orientation.BOTTOM)
    }

    fun createPagerAdapter(): NearbyEventsPagerAdapter {
        return NearbyEventsPagerAdapter(geoPlace)
    }

    /**
     * Needs the view to exist, because of the assertion on view.
     */
    override fun createToolbar(): ToolbarConfig? =
        ToolbarConfig(
            view!!.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT
        )

    override fun getHeaderView(): View? =
        mePager

    /**
     * The bottom navigation is always hidden on this screen.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    override fun shouldShowBottomNavigation(): Boolean? =
        false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.titleCollapsedView).text = geoPlace.placeName
        // MapView lifecycle calls are forwarded by hand. onCreate must run before getMapAsync in
        // setupMap.
        mapView?.onCreate(savedInstanceState)
        setupMap()
    }

    /**
     * Update layout when toolbar and tabs shrink or expand layout
     * @param appBar toolbar
     * @param verticalOffset left space
     */
    override fun onOffsetChanged2(appBar: AppBarLayout, verticalOffset: Int) {
        // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so factor
        // falls from 1 to 0. Example: a range of 200 and an offset of -100 give 0.5, so the margin
        // is half of radiusSmall.
        val factor = verticalOffset.toFloat() / appBar.totalScrollRange + 1f
        val marginOffset =
            (ResourceUtils.getDimenPixelSize(R.dimen.radiusSmall) * factor).toInt()
        val tabsParams = tabsContainer.layoutParams as ViewGroup.MarginLayoutParams
        tabsParams.topMargin = marginOffset
        // The params are assigned back so the layout picks up the new margin; the pager gets the
        // same value below.
        tabsContainer.layoutParams = tabsParams

        val pagerParams = mePager.layoutParams as ViewGroup.MarginLayoutParams
        pagerParams.topMargin = marginOffset
        mePager.layoutParams = pagerParams
    }

    override fun onDestroyView() {
        // The map is destroyed before the base class tears down the view.
        mapView?.onDestroy()
        super.onDestroyView()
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

    /**
     * Hides the map when the place has no coordinates, otherwise shows a static map with a marker.
     */
    private fun setupMap() {
        // A place with no coordinates has no map, and the map request below is skipped.
        if (geoPlace.latLng == null) {
            mapView?.gone()
            return
        }

        // The callback runs later. All gestures and controls are turned off, so a tap only opens
        // the map dialog at the current zoom.
        mapView?.getMapAsync { googleMap ->
            googleMap.uiSettings.isMapToolbarEnabled = false
            googleMap.uiSettings.setAllGesturesEnabled(false)
            googleMap.uiSettings.isZoomControlsEnabled = false
            googleMap.setOnMapClickListener {
                WidgetDialogs.showMapDialog(activity, geoPlace, googleMap.cameraPosition.zoom)
            }

            // Centres on the place at a fixed zoom level of 15.
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    geoPlace.latLng,
                    15f
                )
            )
            googleMap.addMarker(buildMarkerOptions(geoPlace.latLng))
        }
    }

    private fun buildMarkerOptions(latLng: LatLng?): MarkerOptions {
        val options = MarkerOptions()
        // Only called after the null check in setupMap, so the assertion holds there.
        options.position(latLng!!)
        options.applyMeMapMarkerOrDefault()
        return options
    }

    companion object {

        /**
         * Stores the place under the same key that geoPlace reads.
         */
        fun newInstance(geoPlace: GeoPlace): NearbyEventsFragment {
            return NearbyEventsFragment()
                .withArguments("arg_geo_place" to geoPlace)
        }
    }
}
