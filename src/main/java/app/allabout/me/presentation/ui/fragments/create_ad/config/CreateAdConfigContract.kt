/*
 * Defines the contract for an ad-configuration screen as three interfaces: a View, a Presenter and
 * a LocationRepository. The View receives state through setter methods and exposes user input as
 * RxJava Observable streams. The Presenter is bound to that View and is told when the view is
 * ready, when a place is picked and when the request changes. The repository answers address and
 * ad queries as Observables.
 */
package app.allabout.me.presentation.ui.fragments.create_ad.config

import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import io.reactivex.Observable
import kotlin.Pair
import kotlin.Triple

interface CreateAdConfigContract {

    interface View : BaseFragmentView, ErrorHandler {

        fun showProgress()

        fun observeCount(): Observable<Int>

        fun setBudget(budget: Double)

        fun setSelection(selectionMode: Int, initPosition: Int)

        fun setPlace(place: User)

        fun setRequest(newAcRequest: NewAcRequest)

        fun setTitle(title: String)

        fun setAmount(amount: Double)

        fun setDescription(description: String?)

        fun setStep(step: Int)

        fun setMode(mode: Int)

        fun reset()

        fun observeValidity(): Observable<Pair<Int, Boolean>>

        fun observeClicks(): Observable<Any>

        fun observeDateRange(): Observable<Triple<Int, Int, Int>>

        fun observeText(): Observable<String>

        fun observeRetry(): Observable<Any>
    }

    /**
     * Combines the base presenter, typed to this contract's View, with screen navigation.
     */
    interface Presenter : all.me.core.ui.base.presenter.Presenter<View>, all.me.core.ui.base.presenter.ScreenNavigation {
        fun onViewReady()

        fun onPlaceSelected(place: GeoPlace)

        fun onRequestChanged(request: NewAcRequest)
    }

    /**
     * Each lookup takes a path or address string and returns its result as an Observable.
     */
    interface LocationRepository {
        fun loadAd(path: String): Observable<User>

        fun loadAdDetails(path: String): Observable<User>

        fun validateAddress(address: String): Observable<Boolean>

        fun getPriceEstimate(address: String): Observable<Double>

        fun findPlace(address: String): Observable<GeoPlace>
    }
}
