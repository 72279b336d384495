/*
 * Adds the place's coordinates to the nearby users query on top of the shared users presenter,
 * which is given the sync and load use cases. The fragment sets the GeoPlace first, and
 * fillBuilder reads it whenever a request is built.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events.people

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.user.LoadNearbyUsersUseCase
import all.me.app.domain.usecase.user.SyncNearbyUsersUseCase
import all.me.app.model.geo.GeoPlace
import com.orhanobut.logger.Logger

class NearbyPeoplePresenter(
    syncUsersCase: SyncNearbyUsersUseCase,
    loadUsersUseCase: LoadNearbyUsersUseCase
) :
    BaseUsersPresenter<NearbyPeopleContract.View>(
        syncUsersUseCase = syncUsersCase,
        loadUsersUseCase = loadUsersUseCase
    ), NearbyPeopleContract.Presenter {

    companion object
    private lateinit var place: GeoPlace

    override val logTag = "NearbyPeoplePresenter"

    override fun setGeoPlace(geoPlace: GeoPlace) {
        this.place = geoPlace
    }

    fun getGeoPlace() = place

    /**
     * Without latLng it logs a warning and returns the builder unchanged, so the request has no
     * lat or lng. Reading the place before setGeoPlace throws.
     */
    override fun fillBuilder(builder: QueryRequestParams.QueryRequestParamsBuilder) = with(builder) {
        val latLng = getGeoPlace().latLng

        if (latLng == null) {
            Logger.w("NearbyPeoplePresenter.fillBuilder: no latLng")
            builder
        }else{
            setLat(latLng!!.latitude)
                .setLng(latLng!!.longitude)
        }
    }
}
