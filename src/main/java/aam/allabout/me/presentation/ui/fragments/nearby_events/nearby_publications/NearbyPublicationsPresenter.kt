package aam.allabout.me.presentation.ui.fragments.nearby_events.nearby_publications

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import aam.allabout.me.util.updateSelectedImagePositions
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.nearby.NearbyPostsUseCase
import all.me.app.domain.usecase.nearby.SyncNearbyPostsUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.post.Post
import com.orhanobut.logger.Logger

class NearbyPublicationsPresenter(
    private val loadNearbyPostsUseCase: NearbyPostsUseCase,
    private val syncNearbyPostsUseCase: SyncNearbyPostsUseCase
) : PostsPresenter<NearbyPublicationsContract.View>(),
    NearbyPublicationsContract.Presenter {

    private lateinit var place: GeoPlace

    override val logTag = "NearbyPublicationsPresenter"

    override fun setGeoPlace(geoPlace: GeoPlace) {
        this.place = geoPlace
    }

    fun getGeoPlace() = place


    /**
     * Loading starts again on every attach, not only the first one.
     */
    override fun attachView(view: NearbyPublicationsContract.View) {
        super.attachView(view)
        loadPosts()
    }

    private fun loadPosts() {
        // -1 requests the posts without a limit
        val params = buildQueryParams(0 , if (getHasMore()) -1 else getPageSize())

        val startObservable = loadNearbyPostsUseCase.execute(params)
        // A missing placeId is observed as an empty string. startWith emits the use case result first, then
        // later updates for this place.
        val flow = loadNearbyPostsUseCase.observe(place.placeId ?: "")
                .startWith(startObservable)
        // The lambda reads the Post items currently in the view, and yields null while no view is
        // attached.
        subscribeLoad(flow.updateSelectedImagePositions({ view?.getItems()?.filterIsInstance(Post::class.java)?.toMutableList() }))
    }

    override fun loadData(
            skip: Int, refresh: Boolean, limit: Int, local: Boolean
    ) {
        // refresh and local are only logged. Only skip and limit reach the sync request.
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        showLoading()

        subscribeSync(syncNearbyPostsUseCase.execute(buildQueryParams(skip, limit)))
    }

    private fun buildQueryParams(
            skip: Int,
            limit: Int
    ): QueryRequestParams {
        // A place without latLng leaves lat and lng unset, as the sibling tabs do. Both loading and
        // syncing go through here.
        return QueryRequestParams.QueryRequestParamsBuilder(place.placeId)
                .setLat(place.latLng?.latitude)
                .setLng(place.latLng?.longitude)
                .setSkip(skip)
                .setLimit(limit)
                .build()
    }

    override fun getViewType(): Int = 2
}
