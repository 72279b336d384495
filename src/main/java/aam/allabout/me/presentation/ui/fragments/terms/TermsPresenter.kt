/*
 * Turns the terms dialog type into an analytics TermsType: 1 gives POLICY, 2 and 4 give AGREEMENT,
 * and any other type gives null. It then sets the tracker's current place, derived from the view
 * tag and that type.
 */
package aam.allabout.me.presentation.ui.fragments.terms

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.analytics.place.params.TermsType

class TermsPresenter : KoinMvpPresenter<TermsContract.TermsView>(), TermsContract.TermsPresenter {

    override fun onTermsSelected(dialogType: Int) {
        val type = when (dialogType) {
            1 -> TermsType.POLICY
            2, 4 -> TermsType.AGREEMENT
            else -> null
        }

        sendTermsEvent(type)
    }

    override fun isHostActivity() = false

    private fun sendTermsEvent(type: TermsType?) {
        // The screen passed for the place is the MVP delegate's tag.
        val place = mvpDelegate.tag.let {
            placeAnalytics.determineAppPlace(screen = it, termsType = type)
        }
        tracker.setCurrentPlace(place)
    }
}
