/*
 * Defines the contract of the new-ad review screen in model-view-presenter form. The presenter
 * receives the NewAcRequest through onRequestChanged and drives the view. The view renders
 * progress, the user, the geo place, the request summary and details, the rejection notices, and
 * the create button's state and text. User actions reach the presenter as back presses and as the
 * Observable from createButtonClicks, while dialogs hand control back through Kotlin lambdas. The
 * data source exposes every remote read or write as an RxJava Observable.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.review

import all.me.app.model.ad.AdCampaign
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.ScreenNavigation
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface NewAdReviewContract {

    interface NewAdReviewView : BaseFragmentView, ErrorHandler {
        fun showProgress()
        fun hideProgress()
        fun showContent()
        fun showUser(user: all.me.app.model.stats.User)
        fun showGeoPlace(geoPlace: GeoPlace?)
        fun setTitle(title: String)
        fun showRejectedCampaignTitle(rejectedTitle: String?)
        fun showRejectedInfoDescription(visibility: Boolean)
        fun showRequestSummary(newAdRequest: NewAcRequest)
        fun showRequestDetails(newAdRequest: NewAcRequest)
        fun setCreateButtonVisibility(visibility: Int)
        fun setCreateButtonEnabled(enabled: Boolean)
        fun setCreateButtonText(text: String)
        fun setRejectedWarningVisibility(visibility: Int)
        fun showRejectedWarning()
        /**
         * Exposes create-button presses as a stream, so the subscriber, not the view, decides what
         * a press does.
         */
        fun createButtonClicks(): Observable<Any>
        fun showNotEnoughTokens()
        fun showBudgetMismatchDialog(newBudget: String, positiveClickListener: () -> Unit)
        fun showConfirmDialog(consumer: () -> Unit)
    }

    interface NewAdReviewPresenter : Presenter<NewAdReviewView>, ScreenNavigation {
        fun onBackPressed()
        fun onRequestChanged(request: NewAcRequest)

        /**
         * The empty companion object gives a receiver on which extension functions can be declared
         * as NewAdReviewPresenter.name.
         */
        companion object
    }

    interface NewAdReviewDataSource {
        fun fetchAdCampaign(id: String): Observable<AdCampaign>
        fun fetchGeoPlace(id: String): Observable<GeoPlace>
        fun fetchUser(id: String): Observable<User>
        fun fetchUserById(id: String): Observable<User>
        fun syncUser(userId: String): Observable<Boolean>
        fun fetchPrice(userId: String): Observable<Double>
        fun requestAdTransaction(acId: String): Observable<String>
        fun createAd(request: NewAcRequest): Observable<AdCampaign>
    }
}
