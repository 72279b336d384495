/*
 * Declares the view and presenter pair for the nearby posts list, where the presenter also takes
 * the GeoPlace that scopes its queries.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events.nearby_publications

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenterContract
import app.allabout.me.presentation.ui.fragments.posts.PostsView
import all.me.app.model.geo.GeoPlace

interface NearbyPublicationsContract {

    interface View : PostsView



    interface Presenter :  PostsPresenterContract<View> {


        fun setGeoPlace(geoPlace: GeoPlace)

    }
}
