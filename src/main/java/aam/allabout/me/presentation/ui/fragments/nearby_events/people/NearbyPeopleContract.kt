package aam.allabout.me.presentation.ui.fragments.nearby_events.people

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView
import all.me.app.model.geo.GeoPlace

/**
 * Nearby people contract. Its presenter needs a GeoPlace set before it can build a location query.
 */
interface NearbyPeopleContract {

    /**
     * Interface that represents a View that will use to load data using a Presenter.
     */
    interface View : UsersView {

    }

    /**
     * Interface that represents a Presenter in the MVP pattern.
     */
    interface Presenter :
        UsersPresenter<View> {

        /**
         * Call this before configureBuilder runs, because it reads the place from a lateinit
         * field.
         */
        fun setGeoPlace(geoPlace: GeoPlace)

    }

}
