/*
 * Shows places in a RecyclerView and acts as the view for a PlacesPresenter. The adapter's search
 * terms, submits and place clicks, plus clicks on the location-off layout, are exposed as
 * Observables for the presenter. The presenter pushes back place lists, progress, dialogs and
 * location-state changes. Every place list goes through showPlaceItems, which swaps the adapter
 * data and picks between the nothing-found and location-off layouts. Location mode is read from
 * Settings.Secure. A chosen place is delivered to the target fragment's onActivityResult before
 * the screen goes back.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp

import aam.allabout.me.presentation.mvp.base.MvpBaseFragment
import aam.allabout.me.presentation.ui.widgets.WidgetDialogs
import aam.allabout.me.presentation.ui.widgets.my_location.PlaceAdapter
import aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp.PlacesContract.PlacesPresenter
import aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp.PlacesContract.PlacesView
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.TrackingProvider
import all.me.app.model.geo.GeoPlace
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.error.RecyclerScrollHelper
import all.me.app.ui.widgets.dialogs.AccountCodeDialog
import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.isVisible
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeRecyclerView
import all.me.core.utils.PermissionsWrapper
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter
import io.reactivex.Observable
import kotlin.reflect.KClass
import org.jetbrains.anko.support.v4.withArguments
import app.allabout.me.R

class LocationsDialogFragment: MvpBaseFragment<PlacesView, PlacesPresenter>(),
        PlacesView, AppShowErrorHelper.ViewProvider {

    /**
     * Host view for AppShowErrorHelper. getPlaceSnackBar throws if the layout has no
     * place_snack_bar view.
     */
    override val hostView: View get() = getPlaceSnackBar()

    override val presenterClass: KClass<PlacesPresenter> = PlacesPresenter::class

    /**
     * Returns retainPlaces, which nothing in this class changes from true.
     */
    override fun isKeyboardSupported() = retainPlaces

    override fun observeSearchQueries(): Observable<String> = locationAdapter.observeSearchTerms

    override fun observeSearchSubmits(): Observable<String> = locationAdapter.observeActions

    override fun observePlaceClicks(): Observable<GeoPlace> = locationAdapter.observePlaceClicks

    /**
     * Emits on each click of the location-off layout, whether or not that layout is currently
     * visible.
     */
    override fun observeGpsOffClicks(): Observable<Any>
            = contentView.findViewById<View>(R.id.layout_geo_is_off).clicks()

    /**
     * The adapter is created only once per fragment instance, so its places survive a re-created
     * view. The scroll listener is stored so onDestroyView can remove it. super runs only after
     * locationAdapter is set, because the observe methods read that lateinit and would throw if it
     * were uninitialized.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentView.findViewById<SafeRecyclerView>(R.id.recycler_view).let {
            if (!::locationAdapter.isInitialized)
                locationAdapter = PlaceAdapter(requireContext())
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = locationAdapter
            // Inside this lambda, it is still the recycler view. listener is the new scroll
            // listener: it is added to the recycler and kept for later removal.
            RecyclerScrollHelper.createHideOnScrollListener(view).let {
                    listener -> it.addOnScrollListener(listener)
                recyclerScrollListener = listener
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPresenterCreated() {
        super.onPresenterCreated()
        // A missing argument, a null value or a non-Boolean value all give false.
        presenter.handlePlaceViewports = arguments?.get(ARG_HANDLE_PLACE_VIEWPORTS) as? Boolean ?: false
    }

    override fun onRetry() {
        AppUtils.hideKeyboard(contentView.findViewById<CoordinatorLayout>(R.id.place_snack_bar))
    }

    /**
     * The place is passed straight to the target fragment's onActivityResult with
     * targetRequestCode and RESULT_OK, stored under BUNDLE_KEY_SELECTED_PLACE. onBackPressed then
     * leaves this screen. With no target fragment, only the back press happens.
     */
    override fun returnSelectedPlace(place: GeoPlace) {
        val bundle = Bundle()
        bundle.putSerializable(BUNDLE_KEY_SELECTED_PLACE, place)
        val intent = Intent()
        intent.putExtras(bundle)
        targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, intent)
        activity?.onBackPressed()
    }

    /**
     * Created on first access, so the permissions wrapper is not built until the presenter or view
     * asks for it.
     */
    override val rxPermissions: PermissionsWrapper by lazy {
        TrackingProvider.factory.createPermissionsWrapper(this)
    }

    /**
     * Falls back to 0 when the setting is missing. 0 equals neither mode tested below, so location
     * then counts as disabled.
     */
    private fun getLocationMode() : Int {
        var locationMode = 0
        try {
            locationMode = Settings.Secure.getInt(requireActivity().contentResolver,
                    Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            Logger.e(e, TAG)
        }
        return locationMode
    }

    /**
     * Only high-accuracy or sensors-only count as enabled. Every other mode, including the 0
     * fallback, returns false.
     */
    override fun isLocationEnabled(): Boolean {
        val locationMode = getLocationMode()
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
    }

    override fun isGpsOnlyMode(): Boolean {
        return getLocationMode() == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
    }

    /**
     * Empty-list cases: search text "cafe" shows nothing-found and hides location-off. Empty
     * search text with geo unavailable shows only location-off. Empty search text with geo
     * available hides both layouts. A non-empty list hides both.
     */
    override fun showPlaceItems(list: List<GeoPlace>) {
        Logger.d("$TAG.showPlaceItems places size=${list.size}")
        locationAdapter.setPlacesAndNotify(list)
        if (locationAdapter.getPlacesItemCount() == 0) {
            val geoAvailable = presenter.isGeoAvailable
            val searchText = presenter.searchText
            contentView.findViewById<View>(R.id.layout_nothing_found).setVisible(searchText.isNotEmpty())
            contentView.findViewById<View>(R.id.layout_geo_is_off).setVisible(!geoAvailable && searchText.isEmpty())
        } else {
            contentView.findViewById<View>(R.id.layout_nothing_found).hide()
            contentView.findViewById<View>(R.id.layout_geo_is_off).hide()
        }
    }

    /**
     * This method and the next two differ only in their log line, and all three render through
     * showPlaceItems.
     */
    override fun showLastConsumedPlaces(list: List<GeoPlace>) {
        Logger.d("$TAG.showLastConsumedPlaces places size=${list.size}")
        showPlaceItems(list)
    }

    override fun showNearbyPlaces(list: List<GeoPlace>) {
        Logger.d("$TAG.showNearbyPlaces places size=${list.size}")
        showPlaceItems(list)
    }

    override fun showFoundPlaces(list: List<GeoPlace>) {
        Logger.d("$TAG.showFoundPlaces places size=${list.size}")
        showPlaceItems(list)
    }

    override fun getPlaces(): List<GeoPlace> {
        Logger.d("$TAG.getPlaces")
        return locationAdapter.getPlaces()
    }

    /**
     * Emits the adapter's place count each time RxBinding reports a data change on
     * locationAdapter.
     */
    override fun observePlacesItemCount(): Observable<Int> = RxRecyclerViewAdapter.dataChanges(locationAdapter).map(ItemCountMapper)

    /**
     * A zero count counts as empty only while the progress layout is hidden, so no empty layout
     * appears during loading. Unlike showPlaceItems, this ignores search text: geo available shows
     * nothing-found, and geo unavailable shows location-off.
     */
    override fun updateEmptyState(itemCount: Int) {
        val isEmpty = itemCount == 0 && !contentView.findViewById<RelativeLayout>(R.id.progress_layout).isVisible()
        contentView.findViewById<View>(R.id.layout_nothing_found).setVisible(presenter.isGeoAvailable && isEmpty)
        contentView.findViewById<View>(R.id.layout_geo_is_off).setVisible(!presenter.isGeoAvailable && isEmpty)
    }

    override fun showPlaceOnMap(place: GeoPlace, zoomOverride: Float?) {
        WidgetDialogs.showMapDialog(requireActivity(), place, zoomOverride)
    }

    /**
     * Hides nothing-found but leaves location-off as it is. hideProgress does not recompute either
     * layout.
     */
    override fun showProgress() {
        Logger.d("$TAG.showProgress")
        contentView.findViewById<RelativeLayout>(R.id.progress_layout).show()
        contentView.findViewById<View>(R.id.layout_nothing_found).hide()
    }

    override fun hideProgress() {
        Logger.d("$TAG.hideProgress")
        contentView.findViewById<RelativeLayout>(R.id.progress_layout).hide()
    }

    override fun showRetryDialog(tryAgainListener: DialogInterface.OnClickListener,
                                 cancelListener: DialogInterface.OnClickListener,
                                 dismissListener: DialogInterface.OnDismissListener): AlertDialog {
        // setCancelable(false) blocks back and outside-touch dismissal, so the user has to press a
        // button. The dialog is shown here and returned so the caller can dismiss it.
        val retryDialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setTitle(LocaleUtils.getString(R.string.search_location))
                .setMessage(LocaleUtils.getString(R.string.search_location_failed))
                .setPositiveButton(LocaleUtils.getString(R.string.search_try_again), tryAgainListener)
                .setNegativeButton(LocaleUtils.getString(R.string.action_cancel), cancelListener)
                .create()
        retryDialog.setOnDismissListener(dismissListener)
        retryDialog.show()
        return retryDialog
    }

    /**
     * The positive button runs openSettingsListener, and onDismissListener runs when the dialog is
     * dismissed.
     */
    override fun showLocationSettingsDialog(openSettingsListener: () -> Unit,
                                            onDismissListener: () -> Unit): Dialog = DialogBuilder(requireActivity())
                .withTitleRes(R.string.gps_disabled_title)
                .withDescriptionResAndListener(R.string.gps_disabled_description)
                .withPositiveButton(R.string.open_gps_settings, null, openSettingsListener)
                .withNegativeButton(R.string.action_cancel)
                .withDismissListener(onDismissListener)
            .build()

    override fun showGpsPermissionsDenied() {
        Toast.makeText(requireActivity(), LocaleUtils.getString(R.string.gps_permissions_denied),
                Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the system location-source settings screen from the host activity.
     */
    override fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        requireActivity().startActivity(intent)
    }

    /**
     * Registered on the activity rather than the fragment, so each call needs a matching
     * unregisterGpsReceiver. Unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    override fun registerGpsReceiver(receiver: BroadcastReceiver) {
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        requireActivity().registerReceiver(receiver, filter)
    }

    override fun unregisterGpsReceiver(receiver: BroadcastReceiver) {
        requireActivity().unregisterReceiver(receiver)
    }

    fun getPlaceSnackBar() = contentView.findViewById<CoordinatorLayout>(R.id.place_snack_bar)!!

    /**
     * The comparison uses ==, which goes through NetworkException's equals. A match shows the
     * geolocation dialog, and any other error becomes a snackbar on hostView.
     */
    override fun onError(netException: NetworkException) {
        if (netException == ErrorCode.GEOLOCATION_NOT_AVAILABLE) {
            showGpsUnavailableDialog()
        } else {
            AppShowErrorHelper.makeErrorSnackbar(this, netException)
        }
    }

    private fun showGpsUnavailableDialog() {
        AccountCodeDialog(requireActivity())
                .withDescriptionResAndListener(R.string.error_geolocation_not_available)
                .build()
    }

    /**
     * Hides only the location-off layout. The list and nothing-found layout are left as they are.
     */
    override fun applyGpsEnabledState() {
        Logger.d("$TAG.applyGpsEnabledState")
        contentView.findViewById<View>(R.id.layout_geo_is_off).hide()
    }

    override fun applyGpsDisabledState() {
        Logger.d("$TAG.applyGpsDisabledState")
        contentView.findViewById<View>(R.id.layout_geo_is_off).show()
    }

    // lateinit properties
    private lateinit var locationAdapter: PlaceAdapter

    // nullable properties
    private var recyclerScrollListener: RecyclerView.OnScrollListener? = null

    // simple properties
    private var retainPlaces = true

    /**
     * Removes the listener from the old recycler and clears the field, so the next onViewCreated
     * attaches a fresh one.
     */
    override fun onDestroyView() {
        recyclerScrollListener?.let {
            contentView.findViewById<SafeRecyclerView>(R.id.recycler_view)
                    .removeOnScrollListener(it)
            recyclerScrollListener = null
        }
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "LocationsDialogFragment"
        private const val ARG_HANDLE_PLACE_VIEWPORTS = "arg_handle_place_viewports"
        private const val BUNDLE_KEY_SELECTED_PLACE = "selected_geo_place"

        /**
         * A null handlePlaceViewports is stored as given, and onPresenterCreated reads it as
         * false.
         */
        fun newInstance(handlePlaceViewports: Boolean?): LocationsDialogFragment =
                LocationsDialogFragment().withArguments(ARG_HANDLE_PLACE_VIEWPORTS to handlePlaceViewports)
    }

    @LayoutRes override fun getLayoutResId() = R.layout.fragment_place_dialog
}
