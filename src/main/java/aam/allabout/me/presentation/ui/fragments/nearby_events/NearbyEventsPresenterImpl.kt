/*
 * The nearby-events presenter adds no behavior to MvpFragmentPresenter.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events

import aam.allabout.me.presentation.mvp.base.MvpFragmentPresenter

class NearbyEventsPresenterImpl : MvpFragmentPresenter<NearbyEventsContract.NearbyEventsView>(), NearbyEventsContract.NearbyEventsPresenter {
}
