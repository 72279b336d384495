/*
 * Shows magazines for one GeoPlace on the shared magazines view. newInstance stores the place in
 * the fragment arguments, and onInit reads it back for the presenter, which builds its location
 * query from it.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events.magazines

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesView
import all.me.app.model.geo.GeoPlace
import kotlin.reflect.KClass

/**
 *  Nearby magazines list view.
 */
class NearbyMagazinesFragment :
    AbstractMagazinesView<NearbyMagazinesContract.View,
            NearbyMagazinesContract.Presenter>(), NearbyMagazinesContract.View {

    companion object Factory {


        /**
         * A null placeId is passed as an empty string, and the result of fillArguments is cast
         * back to this type.
         */
        fun newInstance(geoPlace: GeoPlace): NearbyMagazinesFragment =
                NearbyMagazinesFragment().fillArguments(
                        geoPlace.placeId ?: "",
                        false,
                        geoPlace
                ) as NearbyMagazinesFragment
    }

    override val presenterClass: KClass<NearbyMagazinesContract.Presenter> = NearbyMagazinesContract.Presenter::class
    override fun isSwipeEnabled() = true

    override fun onInit() {
        super.onInit()
        // arguments!! throws if the fragment was not built through newInstance.
        presenter.setGeoPlace(arguments!!["AbstractMagazinesViewV2.params.arg"] as GeoPlace)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
