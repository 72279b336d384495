package aam.allabout.me.presentation.ui.fragments.nearby_events.magazines

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesView
import all.me.app.model.geo.GeoPlace

/**
 * Nearby magazines contract. Its presenter needs a GeoPlace set before it can build a location
 * query.
 */
interface NearbyMagazinesContract {

    /**
     * Interface that represents a View that will use to load data using a Presenter.
     */
    interface View : MagazinesView {

    }

    /**
     * Interface that represents a Presenter in the MVP pattern.
     */
    interface Presenter:
        MagazinesPresenter<View>
    {

        /**
         * Call this before any query is built. The presenter keeps the place in a lateinit field
         * and reads its coordinates from there.
         */
        fun setGeoPlace(geoPlace: GeoPlace)

    }
}
