/*
 * Shows nearby users for one GeoPlace on the shared users list view, using the list layout without
 * a toolbar. newInstance stores the place as the params argument, and onInit reads it back and
 * passes it to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events.people

import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import all.me.app.model.geo.GeoPlace
import app.allabout.me.R
import kotlin.reflect.KClass

/**
 *  Nearby people list view.
 */
class NearbyPeopleFragment :
    AbstractUsersView<NearbyPeopleContract.View,
            NearbyPeopleContract.Presenter>(), NearbyPeopleContract.View {

    companion object Factory {

        /**
         * A null placeId is passed as an empty string, and the returned fragment is cast back to
         * this type.
         */
        fun newInstance(geoPlace: GeoPlace): NearbyPeopleFragment =
            NearbyPeopleFragment().withArguments(
                geoPlace.placeId ?: "",
                true,
                params = geoPlace
            ) as NearbyPeopleFragment
    }

    override val presenterClass: KClass<NearbyPeopleContract.Presenter> = NearbyPeopleContract.Presenter::class
    val query: String = ""

    override val screenTag: String = ""

    override fun onInit() {
        super.onInit()

        // arguments!! throws if the fragment was not built through newInstance.
        presenter.setGeoPlace(arguments!!["AbstractUsersView.arg_params"] as GeoPlace)
    }

    override fun getLayoutId(): Int  = R.layout.fragment_base_list_no_toolbar

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
