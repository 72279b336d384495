/*
 * Drives a nearby-places picker that fills the view with default items, last-consulted places,
 * search results or places around the device, and hands a chosen place back to the view. View
 * streams for search text, submits, clicks, GPS button taps and list size reach handlers that
 * attachView registers, and most paths read the view, so attachView comes first. A location lookup
 * checks connectivity, an in-flight flag, a one-minute cache, GPS state and permission. It then
 * registers a listener on every enabled provider and races the first fix against a one-minute
 * timer. The lookup and hideProgress share loadingNearbyPlaces, so the spinner stays up while a
 * lookup runs.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import aam.allabout.me.util.hasSameContent
import all.me.app.domain.usecase.geo.GetLastConsultedPlaces
import all.me.app.domain.usecase.geo.GetNearbyPlaces
import all.me.app.domain.usecase.geo.SearchPlaces
import all.me.app.model.geo.GeoPlace
import all.me.app.model.geo.PlaceType
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.core.utils.SchedulerProvider
import all.me.core.utils.combineTwo
import com.orhanobut.logger.Logger
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import java.util.ArrayList
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class NearbyPlacesPresenter(
    private val getNearbyPlacesUseCase: GetNearbyPlaces,
    private val lastConsumedPlacesUseCase: GetLastConsultedPlaces,
    private val searchPlacesUseCase: SearchPlaces
) : KoinMvpPresenter<PlacesContract.PlacesView>(),
    PlacesContract.PlacesPresenter {

    /**
     * Time in milliseconds when nearbyPlaces was last filled, compared with the current time for
     * the one-minute cache.
     */
    private var lastCacheTime: Long = 0
    /**
     * Set from the first location fix and then replaced by the first nearby result's coordinates;
     * sent with search queries, and null before any fix.
     */
    private var lastLocation: LatLng? = null
    /**
     * True while a lookup waits for a fix or for nearby results; it blocks a second lookup and
     * stops hideProgress from hiding the spinner.
     */
    private var loadingNearbyPlaces = false
    /**
     * Dialog shown by openGpsDialog or openSearchGeoFailedDialog, kept so onGpsStateChanged can
     * dismiss it; callbacks passed to the dialogs reset it to null.
     */
    private var dialog: Dialog? = null
    /**
     * Latest search subscription; loadFoundPlaces disposes it before a new query, so an older
     * response can't replace newer results.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Set once a permission prompt has been issued; after that checkLocationPermission returns
     * false without prompting unless the caller forces it.
     */
    private var permissionRequested = false
    /**
     * Timer subscription for the pending lookup; disposing it also unregisters the location
     * listener through RemoveLocationUpdatesAction.
     */
    private var locationDisposable: Disposable? = null

    override var handlePlaceViewports = false
    override var searchText = ""

    private val nearbyPlaces = ArrayList<GeoPlace>()
    private val searchCache = TreeMap<String, List<GeoPlace>>()

    /**
     * Shared current-location item, placed first in defaultPlaces and in search results.
     */
    private val currentLocationPlace = GeoPlace.current()

    /**
     * Items shown when nothing else is available: current location, then the search entry.
     */
    private val defaultPlaces = listOf(currentLocationPlace, GeoPlace.search())

    /**
     * Reacts only to intents whose action contains PROVIDERS_CHANGED_ACTION, and re-evaluates GPS
     * state through onGpsStateChanged.
     */
    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action?.contains(LocationManager.PROVIDERS_CHANGED_ACTION) == true) {
                onGpsStateChanged()
            }
        }
    }

    override fun attachView(view: PlacesContract.PlacesView) {
        super.attachView(view)
        showEmptyViewItems(defaultPlaces)
        registerDisposables(view)

        // Reset because a lookup disposed in detachView never clears the flag, which would
        // otherwise block every later lookup.
        loadingNearbyPlaces = false
        loadData()
    }

    override fun onReady() {
        // The GPS receiver is registered here and unregistered in onPause.
        view?.let { registerGpsChecker(it) }
    }

    /**
     * Each subscription goes through addDisposable with its own error logger. Search queries are
     * moved to the UI scheduler before they reach onSearchTextNext.
     */
    private fun registerDisposables(view: PlacesContract.PlacesView) {
        Logger.d("LocationsPresenter.registerDisposables")
        addDisposable(
            view.observeSearchQueries()
                .observeOn(SchedulerProvider.ui())
                .subscribe(::onSearchTextNext, SearchTextErrorLogger)
        )
        addDisposable(
            view.observeSearchSubmits()
                .subscribe({ onSearchImeActionsClick() }, SearchImeErrorLogger)
        )
        addDisposable(
            view.observePlaceClicks()
                .subscribe(::onGeoPlaceClick, GeoPlaceClickErrorLogger)
        )
        addDisposable(
            view.observeGpsOffClicks()
                .subscribe({ checkGpsAndOpenDialog() }, GpsButtonErrorLogger)
        )
        addDisposable(
            view.observePlacesItemCount()
                .subscribe(AdapterSizeConsumer(view), MyLocationsErrorLogger)
        )
    }

    private fun registerGpsChecker(view: PlacesContract.PlacesView) {
        Logger.d("LocationsPresenter.registerGpsChecker")
        view.registerGpsReceiver(gpsReceiver)
    }

    /**
     * Stores the text for the searchText property, then picks a source: non-empty text searches,
     * empty text with permission loads nearby places, and otherwise last-consulted places load.
     * Example: clearing the field without location permission shows the last-consulted list.
     */
    private fun onSearchTextNext(searchText: String) {
        Logger.d("LocationsPresenter.onSearchTextNext searchText=$searchText")
        this.searchText = searchText
        when {
            searchText.isNotEmpty() -> loadFoundPlaces(searchText)
            isGeoAvailable -> loadPlaces()
            else -> loadLastConsumedPlaces()
        }
    }

    private fun onSearchImeActionsClick() {
        Logger.d("LocationsPresenter.onSearchImeActionsClick")
        view?.onRetry()
    }

    /**
     * Opens the settings dialog only when the view reports location off; a tap while location is
     * on does nothing.
     */
    private fun checkGpsAndOpenDialog() {
        Logger.d("LocationsPresenter.checkGpsAndOpenDialog")
        if (view?.isLocationEnabled() == false) {
            openGpsDialog()
        }
    }

    private fun openLocationSettings() {
        Logger.d("LocationsPresenter.openLocationSettings")
        view?.openLocationSettings()
    }

    /**
     * Starts the last-consulted request first so the list fills even if no lookup follows;
     * Observable.just emits on subscribe with no scheduler here, so loadPlaces runs at once on the
     * same thread.
     */
    private fun loadData() {
        Logger.d("LocationsPresenter.loadData")
        loadLastConsumedPlaces()
        addDisposable(Observable.just(Unit).subscribe { loadPlaces() })
    }

    /**
     * Without an attached view nothing loads; with location off it falls back to last-consulted
     * places instead of opening the GPS dialog.
     */
    private fun loadPlaces() {
        Logger.d("LocationsPresenter.loadPlaces")
        view?.let {
            if (it.isLocationEnabled()) {
                loadNearbyPlaces(false)
            } else {
                loadLastConsumedPlaces()
            }
        }
    }

    val isInternetAvailable get() = connectivityChecker.isConnected()

    /**
     * Returns true when there is no connection, after signalling the view through onRetry and a
     * NO_INTERNET_CONNECTION error; callers stop on true.
     */
    private fun handleNoInternetConnectionError(): Boolean {
        val errorOccurred = !isInternetAvailable
        if (errorOccurred) {
            Logger.e("LocationsPresenter.handleNoInternetConnectionError no internet connection")
            view?.onRetry()
            view?.onError(ErrorCode.NO_INTERNET_CONNECTION)
        }
        return errorOccurred
    }

    /**
     * With location on, dismisses any pending dialog and starts a non-forced lookup; with location
     * off, switches to the disabled state with default items.
     */
    private fun onGpsStateChanged() {
        view?.let {
            if (it.isLocationEnabled()) {
                dialog?.dismiss()
                it.applyGpsEnabledState()
                loadNearbyPlaces(false)
            } else {
                applyGpsDisabledState()
            }
        }
    }

    /**
     * Clears the search results cached per query, which otherwise persist across attach and
     * detach.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchCache.clear()
    }

    override fun detachView() {
        super.detachView()
        view?.onRetry()
        searchDisposable?.dispose()
        // Disposing the timer also unregisters any pending location listener through its
        // doOnDispose action.
        locationDisposable?.dispose()
        searchDisposable = null
        locationDisposable = null
    }

    override fun onPause() {
        view?.unregisterGpsReceiver(gpsReceiver)
    }

    /**
     * Reads permission state from the view, so it needs an attached view; view!! throws when
     * detached.
     */
    override val isGeoAvailable get() = view!!.rxPermissions.isGranted()

    /**
     * False when no view is attached; decides whether the lookup timeout opens the GPS dialog or
     * the retry dialog.
     */
    val isViewVisible get() = view?.isGpsOnlyMode() ?: false

    /**
     * Example: with permission missing and already requested once, a non-forced call emits false
     * without prompting, while passing true prompts again.
     */
    fun checkLocationPermission(forceRequestLocation: Boolean): Observable<Boolean> {
        Logger.d("LocationsPresenter.checkLocationPermission forceRequestLocation=$forceRequestLocation")
        return when {
            isGeoAvailable -> Observable.just(true)
            permissionRequested && !forceRequestLocation -> Observable.just(false)
            else -> requestLocationPermissions()
        }
    }

    fun requestLocationPermissions(): Observable<Boolean> {
        Logger.d("LocationsPresenter.requestLocationPermissions")
        // Set before the result arrives, so it records that a prompt was issued whatever the user
        // answers.
        permissionRequested = true
        return view!!.rxPermissions.request()
    }

    /**
     * When viewports are handled, a place without bounds is rejected first; then a place without
     * placeId is rejected; only a place that passes both goes back to the view.
     */
    private fun validateGeoPlace(geoPlace: GeoPlace) {
        if (handlePlaceViewports && geoPlace.bounds == null) {
            view?.onError(ErrorCode.GEOLOCATION_NOT_AVAILABLE)
            return
        }
        if (geoPlace.placeId == null) {
            view?.onError(ErrorCode.UNKNOWN_ERROR)
            return
        }

        view?.returnSelectedPlace(geoPlace)
    }

    /**
     * Errors are logged and only hide the progress, leaving the current list as it is.
     */
    private fun loadLastConsumedPlaces() {
        showProgress()
        addDisposable(
            lastConsumedPlacesUseCase.execute(Unit)
                .subscribe({ geoPlaces ->
                    hideProgress()
                    showLastConsumedPlaces(geoPlaces)
                }, { error ->
                    Logger.e(error, "LocationsPresenter.loadLastConsumedPlaces")
                    hideProgress()
                })
        )
    }

    // Emits once after a minute; used as a timeout while waiting for a location fix.
    private fun createGpsTimer(): Observable<Long> = Observable
        .timer(1, TimeUnit.MINUTES)
        .take(1)
        .subscribeOn(SchedulerProvider.io())
        .observeOn(SchedulerProvider.ui())

    /**
     * The second callback clears the stored dialog; keeping the reference lets onGpsStateChanged
     * dismiss the dialog once location is enabled.
     */
    private fun openGpsDialog() {
        dialog = view?.showLocationSettingsDialog(
            { openLocationSettings() },
            { dialog = null })
    }

    /**
     * Retry repeats the lookup and forces a permission prompt; the other button drops to the
     * disabled state with default items.
     */
    private fun openSearchGeoFailedDialog() {
        Logger.d("LocationsPresenter.openSearchGeoFailedDialog")
        dialog = view?.showRetryDialog(
            DialogInterface.OnClickListener { _, _ -> loadNearbyPlaces(true) },
            DialogInterface.OnClickListener { _, _ -> resetGpsDialog() },
            DialogInterface.OnDismissListener { dialog = null }
        )
    }

    private fun resetGpsDialog() {
        dialog = null
        applyGpsDisabledState()
    }

    /**
     * Guards run in this order: no connection, lookup already running, fresh cache, location off,
     * then permission. Example: a call 30 seconds after a load shows the cached list, while a call
     * 61 seconds later (past 60 000 ms) reloads.
     */
    fun loadNearbyPlaces(forceRequestLocation: Boolean) {
        Logger.d("LocationsPresenter.loadNearbyPlaces forceRequestLocation=$forceRequestLocation, loadingNearbyPlaces=$loadingNearbyPlaces")
        if (handleNoInternetConnectionError()) return

        if (loadingNearbyPlaces) return

        // Places loaded less than a minute ago are reused.
        if (nearbyPlaces.isNotEmpty() && (System.currentTimeMillis() - lastCacheTime) < 60 * 1_000) {
            Logger.d("LocationsPresenter.loadNearbyPlaces get places from cache, size=${nearbyPlaces.size}")
            showNearbyPlaces(nearbyPlaces)
            return
        }

        if (view?.isLocationEnabled() == false) {
            openGpsDialog()
            return
        }

        checkLocationPermissionAndLoadNearbyPlaces(forceRequestLocation)
    }

    /**
     * The permission result first sets the view's GPS state, then continues the lookup only when
     * granted.
     */
    private fun checkLocationPermissionAndLoadNearbyPlaces(forceRequestLocation: Boolean) {
        Logger.d("LocationsPresenter.checkLocationPermissionAndLoadNearbyPlaces forceRequestLocation=$forceRequestLocation")
        addDisposable(checkLocationPermission(forceRequestLocation)
            .subscribe {
                applyLoadingState(it)
                onLocationPermissionResult(it)
            })
    }

    /**
     * True selects the enabled state and false the disabled state; view!! requires an attached
     * view.
     */
    private fun applyLoadingState(loading: Boolean) {
        if (loading) view!!.applyGpsEnabledState() else view!!.applyGpsDisabledState()
    }

    private fun onLocationPermissionResult(
        granted: Boolean
    ) {
        Logger.d("LocationsPresenter.loadNearbyPlaces granted=$granted")
        if (!granted && !permissionRequested) {
            view?.showGpsPermissionsDenied()
        }

        // Without permission the lookup stops here; loadingNearbyPlaces has not been set yet, so
        // later lookups are not blocked.
        if (!granted) {
            Logger.d("LocationsPresenter.loadNearbyPlaces no permission, return")
            return
        }
        loadNearbyPlacesViaManager()
    }

    private fun loadNearbyPlacesViaManager() {
        Logger.d("LocationsPresenter.loadNearbyPlacesViaManager")
        // Works with the view and host activity passed by combineTwo; setting loadingNearbyPlaces
        // first keeps the spinner up and blocks reentry.
        combineTwo(view, view?.hostActivity) { view, hostActivity ->
            loadingNearbyPlaces = true
            view.showProgress()
            val locationManager = hostActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val locationListener = object : LocationListener {
                // The first fix ends the lookup: it saves the coordinates, disposes the timer
                // (which also unregisters this listener), removes updates directly, then requests
                // nearby places for that point.
                override fun onLocationChanged(location: Location) {
                    Logger.d("LocationsPresenter.onLocationChanged location=$location")
                    lastLocation = LatLng(location.latitude, location.longitude)
                    locationDisposable?.dispose()
                    locationManager.removeUpdates(this)
                    loadMyLocations(location.latitude, location.longitude)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                    Logger.d("LocationsPresenter.onStatusChanged provider=$provider, status=$status, extras=$extras")
                }

                override fun onProviderEnabled(provider: String?) {
                    Logger.d("LocationsPresenter.onProviderEnabled provider=$provider")
                }

                override fun onProviderDisabled(provider: String?) {
                    Logger.d("LocationsPresenter.onProviderDisabled provider=$provider")
                }
            }

            requestLocationUpdates(locationManager, locationListener)
            // Disposing the earlier timer after registering unregisters the previous listener, so
            // only this one stays registered.
            locationDisposable?.dispose()
            // After a minute without a fix, unregisters the listener and clears the flag before
            // hideProgress so the spinner really hides. It then opens the GPS dialog in GPS-only
            // mode and the retry dialog otherwise.
            val timerDisposable =
                createGpsTimer()
                    .doOnDispose(RemoveLocationUpdatesAction(locationManager, locationListener))
                    .subscribe {
                        locationManager.removeUpdates(locationListener)
                        loadingNearbyPlaces = false
                        hideProgress()
                        if (isViewVisible) {
                            openGpsDialog()
                        } else {
                            openSearchGeoFailedDialog()
                        }
                    }
                    .also {
                        // Also tracked by addDisposable, so presenter-wide disposal stops the
                        // timer and unregisters the listener.
                        addDisposable(it)
                    }
            locationDisposable = timerDisposable
        }
    }

    /**
     * Registers on every enabled provider with zero minimum time and distance, so the first fix
     * from any provider wins; a provider that throws is logged and the rest are still tried.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(
        locationManager: LocationManager,
        locationListener: LocationListener?
    ) {
        val providers = locationManager.getProviders(true)
        Logger.d("LocationsPresenter.requestLocationUpdates: providers=$providers")
        // Runs while loadingNearbyPlaces is already true, so its loadNearbyPlaces call returns
        // early instead of starting a second lookup.
        onGpsStateChanged()
        providers.forEach { provider ->
            try {
                locationManager.requestLocationUpdates(provider, 0, 0f, locationListener)
            } catch (error: Throwable) {
                Logger.e(error, "LocationsPresenter.requestLocationUpdates")
            }
        }
    }

    private fun getNearbyPlaces(lat: Double, lng: Double): Observable<List<GeoPlace>> {
        return getNearbyPlacesUseCase.execute(GetNearbyPlaces.NearbyParams(lat, lng))
    }

    /**
     * On success, the first result's coordinates replace lastLocation and the list is shown, then
     * copied into nearbyPlaces with a fresh timestamp for the cache. On failure, the error is
     * mapped for the view and last-consulted places load instead.
     */
    private fun loadMyLocations(lat: Double, lng: Double) {
        Logger.d("LocationsPresenter.loadMyLocations lat=$lat, lng=$lng")
        addDisposable(getNearbyPlaces(lat, lng)
            .subscribe({
                if (it.isNotEmpty()) {
                    it[0].latLng?.let { latLng -> lastLocation = LatLng(latLng.latitude, latLng.longitude) }
                }
                // Cleared before hideProgress, which otherwise skips hiding.
                loadingNearbyPlaces = false
                hideProgress()
                // Runs before the cache copy and retypes the first item in place; ArrayList copies
                // only references, so the cached objects carry that type too.
                showNearbyPlaces(it)
                nearbyPlaces.clear()
                nearbyPlaces.addAll(it)
                lastCacheTime = System.currentTimeMillis()
            }, { throwable ->
                loadingNearbyPlaces = false
                Logger.e(throwable, "LocationsPresenter")
                view?.onError(ErrorMapper.getErrorCode(throwable, "LocationsPresenter", "loadMyLocations"))
                hideProgress()
                loadLastConsumedPlaces()
            })
        )
    }

    /**
     * Cache hits are served before the connectivity check, so repeated queries work offline. Keys
     * are exact query strings, and only successful responses received while a view is attached are
     * cached.
     */
    fun loadFoundPlaces(searchQuery: String) {
        Logger.d("LocationsPresenter.loadFoundPlaces searchQuery=$searchQuery")
        searchDisposable?.dispose()
        searchDisposable = null
        searchCache[searchQuery]?.let {
            hideProgress()
            showFoundPlaces(it)
            return
        }

        if (handleNoInternetConnectionError()) return

        showProgress()

        val disposable = searchPlaces(searchQuery)
            .subscribe({
                view?.also { view ->
                    searchCache[searchQuery] = it.toMutableList()
                    view.hideProgress()
                    showFoundPlaces(it)
                }
            }, { error ->
                hideProgress()
                Logger.e(error, "LocationsPresenter")
            })
        addDisposable(disposable)
        searchDisposable = disposable
    }

    /**
     * Coordinates are null until a fix or nearby result has set lastLocation.
     */
    private fun searchPlaces(searchQuery: String): Observable<List<GeoPlace>> {
        return searchPlacesUseCase.execute(
            SearchPlaces.SearchParams(
                lastLocation?.latitude,
                lastLocation?.longitude,
                searchQuery
            )
        )
    }

    /**
     * SEARCH exits through mvpDelegate, MAP shows the place on the map, and CURRENT forces a
     * lookup with a permission prompt; other types go through validateGeoPlace.
     */
    fun onGeoPlaceClick(geoPlace: GeoPlace) {
        Logger.d("LocationsPresenter.onGeoPlaceClick geoPlace=$geoPlace")
        view?.onRetry()
        when (geoPlace.type) {
            PlaceType.SEARCH -> mvpDelegate.exit()
            PlaceType.MAP -> view?.showPlaceOnMap(geoPlace, null)
            PlaceType.CURRENT -> loadNearbyPlaces(true)
            else -> validateGeoPlace(geoPlace)
        }
    }

    private fun showEmptyViewItems(places: List<GeoPlace>) {
        Logger.d("LocationsPresenter.showEmptyViewItems places size=${places.size}")
        view?.showPlaceItems(places)
    }

    private fun applyGpsDisabledState() {
        Logger.d("LocationsPresenter.applyGpsDisabledState")
        view?.applyGpsDisabledState()
        showEmptyViewItems(defaultPlaces)
    }

    /**
     * Example: last-consulted [A, B] becomes [current, search, A, B].
     */
    private fun showLastConsumedPlaces(geoPlaces: List<GeoPlace>) {
        Logger.d("LocationsPresenter.showLastConsumedPlaces places size=${geoPlaces.size}")
        val combined = defaultPlaces + geoPlaces
        view?.showLastConsumedPlaces(combined)
    }

    /**
     * Example: [A, B] becomes [current, copy of A typed MAP, A typed NEARBY, B], and an empty list
     * becomes [current]. If copy returns null, no MAP item is added.
     */
    private fun showNearbyPlaces(places: List<GeoPlace>) {
        Logger.d("LocationsPresenter.showNearbyPlaces places size=${places.size}")
        view?.also { view ->
            val currentPlaces = view.getPlaces()
            val resultList = ArrayList(places)
            if (resultList.isNotEmpty()) {
                val firstPlace = resultList[0]
                firstPlace.type = PlaceType.NEARBY
                val mapPlace = firstPlace.copy()
                if (mapPlace != null) {
                    mapPlace.type = PlaceType.MAP
                    resultList.add(0, mapPlace)
                }
            }
            resultList.add(0, GeoPlace.current())
            // The view is left untouched when hasSameContent holds against the places it already
            // shows.
            if (resultList.hasSameContent(currentPlaces)) return
            view.showNearbyPlaces(resultList)
        }
    }

    /**
     * Prepends the shared current-location item, so [A] becomes [current, A].
     */
    private fun showFoundPlaces(places: List<GeoPlace>) {
        Logger.d("LocationsPresenter.showFoundPlaces places size=${places.size}")
        val list = places.toMutableList()
        list.add(0, currentLocationPlace)
        view?.showFoundPlaces(list)
    }

    private fun showProgress() {
        Logger.d("LocationsPresenter.showProgress")
        view?.showProgress()
    }

    /**
     * While a lookup runs, hide requests from other loads are ignored, so the spinner stays until
     * the lookup ends.
     */
    private fun hideProgress() {
        Logger.d("LocationsPresenter.hideProgress")
        if (!loadingNearbyPlaces) {
            view?.hideProgress()
        } else {
            Logger.i("LocationsPresenter.hideProgress skip hide")
        }
    }

    companion object
}
