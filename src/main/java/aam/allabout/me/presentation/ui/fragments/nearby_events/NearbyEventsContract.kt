/*
 * Binds the nearby-events view, a pager host, to a tab presenter contract for that view.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events

import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract

interface NearbyEventsContract {

    interface NearbyEventsView : PagerHost

    interface NearbyEventsPresenter : TabPresenterContract<NearbyEventsView>
}
