/*
 * Drives product search. It keeps the current query, asks for location permission and, if
 * permission is granted, one location fix, then loads results filtered by the query and, when a
 * fix exists, by coordinates. Attaching a view copies its query, records the analytics place and
 * starts the permission flow. Every outcome of that flow reaches finishLoading, which subscribes
 * to query edits and to the local result stream and then triggers a remote sync. Swipe-to-refresh
 * repeats the permission and location steps and then only reloads. The query survives recreation
 * through the saved-state bundle.
 */
package app.allabout.me.presentation.ui.fragments.showcase.search

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams
import all.me.app.analytics.place.params.SearchType
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.showcase.search.SearchProductsUseCase
import all.me.app.domain.usecase.showcase.search.SyncProductsUseCase
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.utils.SchedulerProvider
import android.location.Location
import android.os.Bundle
import com.orhanobut.logger.Logger
import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import java.util.concurrent.TimeUnit

class SearchProductsPresenter(private val loadProductsSearchUseCase: SearchProductsUseCase,
                              private val syncProductsSearchUseCase: SyncProductsUseCase,
                              private val rxLocation: RxLocation): MvpListPresenter<ProductsSearchContract.SearchView>(),
    ProductsSearchContract.SearchPresenter {

    companion object {
        /**
         * Bundle key under which onSaveState stores the query and onCreate restores it.
         */
        private const val KEY_STATE_QUERY = "SearchProductsPresenter.key_state_query"
    }

    override val logTag: String = "SearchProductsPresenter"
    
    /**
     * Current search text. loadData and subscribeSearch both read it, so it must be set before
     * either of them runs.
     */
    private var query = ""

    override fun getViewType(): Int
        = 1

    val hostActivity: Boolean
        get() = false

    override fun getQuery() = query

    fun setQuery(query: String) {
        this.query = query
    }

    init {
        loadProductsSearchUseCase.setForceRefresh(false)
        syncProductsSearchUseCase.setForceRefresh(false)
    }

    /**
     * Kept in its own field so that a new query can dispose just the previous local search stream.
     */
    private var searchDisposable : io.reactivex.disposables.Disposable? = null

    /**
     * Latest location fix. It is null after a denial or a failed request, and syncs are then sent
     * without lat/lng.
     */
    private var lastLocation : Location? = null

    override fun attachView(view: ProductsSearchContract.SearchView) {
        // The query is taken from the view before anything loads, so the first sync uses the text
        // the host already has.
        setQuery(view.getQuery())
        trackSearch()
        super.attachView(view)
        // Starts the first-load chain. The success and error handlers both end in finishLoading.
        addDisposable(view.observeLocationPermission().subscribe(::onLocationPermissionGranted, ::onLocationPermissionError))

    }

    override fun refreshData() {
        // Refresh path: it calls reloadData, not finishLoading, so it adds no new query or search
        // subscriptions. A permission error still reloads, without a location.
        addDisposable(view!!.observeLocationPermission().subscribe(::onLocationPermissionGrantedAfterSwipeToRefresh, { error ->
            Logger.e(error, "$logTag.onLocationPermissionError")
            reloadData()
        }))
    }

    /**
     * Takes the first location update only. After 3000 ms the timeout fails with a
     * TimeoutException, so a missing fix cannot stall loading. doOnEvent hides the loading
     * indicator on the UI thread for either outcome.
     */
    private fun requestLocation(onSuccess: (Location) -> Unit, onError: (Throwable) -> Unit){
        view?.onLoadingStarted()
        val request = LocationRequest.create()
        addDisposable(rxLocation.location().updates(request).firstOrError().timeout(3000, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.ui())
                .doOnEvent(io.reactivex.functions.BiConsumer<Location, Throwable> { _, _ ->
                    view?.onLoadingFinished()
                }).subscribe(onSuccess, onError))
    }

    override fun reloadData(){
        // Remote reload from offset 0, refresh=true, with the presenter's page size.
        loadData(0, true, getPageSize(), false)
    }

    private fun onLocationPermissionGranted(granted: Boolean) {
        Logger.d("$logTag.onLocationPermissionGranted granted=$granted")
        if (granted) requestLocation(::onLocationRequestNext, ::onLocationRequestError)
        else {
            // A denial drops any earlier fix, so results are not filtered by a stale location.
            lastLocation = null
            finishLoading()
        }
    }

    private fun onLocationPermissionGrantedAfterSwipeToRefresh(granted: Boolean) {
        Logger.d("$logTag.onLocationPermissionGranted granted=$granted")
        if (granted) requestLocation({ location ->
            lastLocation = location
            reloadData()
        }, { error ->
            Logger.e(error, "$logTag.onLocationRequestError")
            lastLocation = null
            reloadData()
        })
        else {
            lastLocation = null
            reloadData()
        }
    }

    /**
     * A null location is accepted; later syncs then carry no coordinates.
     */
    private fun onLocationRequestNext(location: Location?){
        Logger.d("$logTag.onLocationRequestNext location=$location")
        lastLocation = location
        finishLoading()
    }

    /**
     * Shared end of every first-load outcome: it subscribes to query edits, opens the local result
     * stream for the current query, then syncs remotely.
     */
    private fun finishLoading(){
        observeSearchText()
        subscribeSearch()
        reloadData()
    }

    private fun onLocationPermissionError(error: Throwable) {
        Logger.e(error, "$logTag.onLocationPermissionError")
        finishLoading()
    }

    private fun onLocationRequestError(error: Throwable) {
        Logger.e(error, "$logTag.onLocationRequestError")
        lastLocation = null
        finishLoading()
    }

    private fun observeSearchText(){
        // Requires an attached view, because view!! throws otherwise. Errors are only logged,
        // which ends the query subscription.
        addDisposable(view!!.observeQuery().observeOn(SchedulerProvider.ui())
                .subscribe(::onSearchTextChanged, { error ->
                    Logger.e(error, "$logTag.searchTextError")
                }))
    }

    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        // Every request carries skip, limit and the current query. For example, skip=20, limit=20
        // and query "lamp" asks for lamp results 20 to 39.
        val params = QueryRequestParams.QueryRequestParamsBuilder("").setSkip(skip).setLimit(limit).setQuery(query)
        // local=true reads stored results through the load use case. Otherwise a loading state is
        // shown and a sync is sent, with lat/lng added only when lastLocation is set.
        if (local) {
            subscribeLoad(loadProductsSearchUseCase.execute(params.build()))
        }else {
            showLoading()
            lastLocation?.let {
                params.setLat(it.latitude).setLng(it.longitude)
            }
            subscribeSync(syncProductsSearchUseCase.execute(params.build()))
        }
    }

    override fun detachView() {
        // The field is cleared as well, so a later onSearchTextChanged does not dispose a stream
        // that is already gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.detachView()
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putString(KEY_STATE_QUERY, getQuery())
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // Falls back to an empty query when nothing was saved.
        val query = state.getString(KEY_STATE_QUERY, "")
        setQuery(query)
    }

    override fun onItemClick(itemClick: ItemClick) {
        val params = itemClick.param

        // Only ViewerParams open the product viewer; any other click parameter is ignored.
        if (params is ViewerParams){
            mvpDelegate.openProductViewer(params)
        }
    }

    private fun subscribeSearch() {
        // Observes local results for the current query, with the first SearchParams argument left
        // empty.
        searchDisposable = subscribeLoad(loadProductsSearchUseCase.observe(SearchProductsUseCase.SearchParams("", getQuery())))
    }

    /**
     * For each query edit, the presenter stores the text, swaps the local stream for one on the
     * new query, clears the refresh state, filter and loading item, and then syncs the first page
     * remotely.
     */
    private fun onSearchTextChanged(query: String) {
        setQuery(query)
        searchDisposable?.dispose()
        subscribeSearch()
        setRefreshing(false)
        setFilter(null)
        view?.removeLoadingItem()
        loadData(0, false, local = false)
    }

    private fun trackSearch() {
        // The analytics place is built from the delegate's tag with the PRODUCTS search type and
        // becomes the tracker's current place.
        val screenPlace = mvpDelegate.tag
        val place = placeAnalytics.determineAppPlace(screenPlace, searchType = SearchType.PRODUCTS)
        tracker.setCurrentPlace(place)
    }

}
