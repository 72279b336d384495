/*
 * Adds a location filter to the nearby magazines query on top of the shared magazines presenter,
 * which is given the sync and load use cases. The fragment passes the GeoPlace in through
 * setGeoPlace, and fillBuilder later copies its coordinates into the request builder.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events.magazines

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesPresenter
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.magazine.LoadNearbyMagazinesUseCase
import all.me.app.domain.usecase.magazine.SyncNearbyMagazinesUseCase
import all.me.app.model.geo.GeoPlace
import com.orhanobut.logger.Logger

/**
 * Magazines presenter.
 */
class NearbyMagazinesPresenter(
        syncNearbyMagazinesUseCase: SyncNearbyMagazinesUseCase,
        loadNearbyMagazinesUseCase: LoadNearbyMagazinesUseCase
) : AbstractMagazinesPresenter<NearbyMagazinesContract.View>(
        syncNearbyMagazinesUseCase,
        loadNearbyMagazinesUseCase
), NearbyMagazinesContract.Presenter {

    companion object
    /**
     * Reading this before setGeoPlace has run throws, so the place must be set before any query is
     * built.
     */
    private lateinit var place: GeoPlace

    override val logTag = "NearbyMagazinesPresenter"

    override fun setGeoPlace(geoPlace: GeoPlace) {
        this.place = geoPlace
    }

    /**
     * With a null latLng the builder is returned unchanged after a warning, so the request carries
     * no lat or lng.
     */
    override fun fillBuilder(builder: QueryRequestParams.QueryRequestParamsBuilder): QueryRequestParams.QueryRequestParamsBuilder = with(builder) {
        val latLng =  bindSearch().latLng

        if (latLng == null) {
            Logger.w("NearbyMagazinesPresenter.fillBuilder: no latLng")
            builder
        }else
        {
            setLat(latLng!!.latitude)
                    .setLng(latLng.longitude)
        }
    }
   fun bindSearch(): GeoPlace {
        return place
    }
}
