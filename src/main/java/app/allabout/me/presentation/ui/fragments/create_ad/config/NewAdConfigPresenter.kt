/*
 * Runs a screen that edits an NewAcRequest held in mNewAdRequest, which all handlers share and
 * change. attachView subscribes to the view's input streams and sends each event into a change of
 * that request, then starts loads through mModel and pushes the results back to the view.
 * mNewAdRequest is lateinit, so it must be set by onRequestChanged or onRestoreState before
 * attachView reaches setRequest, or that call throws. Most stream failures go to reportError,
 * which shows a mapped error code and arms a single back-navigation subscription.
 */
package app.allabout.me.presentation.ui.fragments.create_ad.config

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.model.geo.GeoPlace
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.utils.PrefUtils
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import all.me.core.utils.SchedulerProvider

class NewAdConfigPresenter(private val mModel: CreateAdConfigContract.LocationRepository) : KoinMvpPresenter<CreateAdConfigContract.View>(), CreateAdConfigContract.Presenter {
    private lateinit var mNewAdRequest: NewAcRequest
    /**
     * Holds the back-navigation subscription that reportError creates; while it is live,
     * reportError does not create another.
     */
    private var goBackDisposable: Disposable? = null

    override fun attachView(view: CreateAdConfigContract.View) {
        super.attachView(view)

        addDisposable(view.observeValidity().subscribe(::onGenderChanged, { reportError(it, "GenderClick") }))

        addDisposable(view.observeClicks().subscribe({ openReviewScreen() }, { reportError(it, "ReviewAdClick") }))

        addDisposable(view.observeText().doOnNext { view.onRetry() }.filter { dailyBudgetFilter(it) }.map { it.toDouble() }.subscribe({ onDailyBudgetUpdate(it) }, { reportError(it, "DailyBudgetChange") }))

        addDisposable(view.observeDateRange().subscribe(::onRangeUpdate, { reportError(it, "RangeChange") }))

        addDisposable(view.observeRetry().subscribe({ clearLocation() }, { reportError(it, "CancelLocation") }))

        // The !! throws when no profile id is stored, which happens after the input subscriptions
        // above are already registered.
        val accountId = PrefUtils.getProfileId()!!
        // concatWith subscribes to loadAdDetails only after loadAd completes, so both results
        // reach onLoadUserNext in that order, on the main thread.
        addDisposable(mModel.loadAd(accountId).concatWith(mModel.loadAdDetails(accountId)).observeOn(SchedulerProvider.mainThread()).subscribe({ onLoadUserNext(it) }, { onLoadUserError(it) }))
        addDisposable(mModel.validateAddress(accountId).subscribe({ onSyncUserNext(it) }, { onSyncUserError(it) }))

        view.showProgress()
        view.setRequest(mNewAdRequest)
        addDisposable(mModel.getPriceEstimate(accountId).subscribe({ onLoadPrice(it) }, { reportError(it, "getAcCampaignPrice") }))
    }

    private fun dailyBudgetFilter(s: String): Boolean {
        // Empty or non-numeric text is rejected. Values below 5 reset the field to 5.0 and are
        // not passed on. For example, "3" shows 5.0 and leaves the budget unchanged.
        val budget = s.toDoubleOrNull()
        if (budget == null || budget < 5.0) {
            view.setAmount(5.0)
            return false
        }
        return true
    }

    fun refreshView() {
        view?.setTitle(mNewAdRequest.priceRange)
    }

    override fun onRequestChanged(newAdRequest: NewAcRequest) {
        mNewAdRequest = newAdRequest
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // The description and budget are written both inside the serialized request and under
        // their own keys.
        state.putString("NewAdConfigPresenterkey_state_new_ac_id", mNewAdRequest.description)
        state.putDouble("NewAdConfigPresenterkey_state_new_ac_budget", mNewAdRequest.budget)
        state.putSerializable("NewAdConfigPresenterkey_state_new_ac_request", mNewAdRequest)
    }

    override fun onRestoreState(state: Bundle) {
        super.onRestoreState(state)
        // The cast throws if the request key is missing, so restoring needs a bundle that
        // onSaveState filled.
        mNewAdRequest = state.getSerializable("NewAdConfigPresenterkey_state_new_ac_request") as NewAcRequest
        // The separately stored fields then overwrite those in the deserialized request, with an
        // empty description and the 5.0 minimum budget as defaults.
        mNewAdRequest.description = state.getString("NewAdConfigPresenterkey_state_new_ac_id", "")
        mNewAdRequest.budget = state.getDouble("NewAdConfigPresenterkey_state_new_ac_budget", 5.0)
    }

    override fun onPlaceSelected(geoPlace: GeoPlace) {
        mNewAdRequest.geoPlace = geoPlace.placeId

        mNewAdRequest.geo = geoPlace.bounds
        view?.setDescription(geoPlace.placeName)
    }

    private fun clearLocation() {
        mNewAdRequest.geoPlace = null
        mNewAdRequest.geo = null
        view?.setDescription(null)
    }

    override fun onViewReady() {
        mvpDelegate.openLocations(view as Fragment, true)
    }

    /**
     * first is the gender value and second says whether it was switched on or off.
     */
    private fun onGenderChanged(pair: Pair<Int, Boolean>) {
        if (pair.second) {
            mNewAdRequest.addGender(pair.first)
        } else {
            mNewAdRequest.removeGender(pair.first)
        }
    }

    private fun openReviewScreen() {
        navigateTo("tag_screen_new_ad_review", mNewAdRequest)
    }

    private fun onDailyBudgetUpdate(budget: Double) {
        mNewAdRequest.budget = budget
        // totalBudget is read after budget is set, so the total that is shown uses the new daily
        // value.
        view.setBudget(mNewAdRequest.totalBudget)
        refreshView()
    }

    /**
     * first is the view id of the range bar that moved; for the age bar, second and third are the
     * bounds, for the duration bar only third is used as days, and other ids are ignored.
     */
    private fun onRangeUpdate(pair: Triple<Int, Int, Int>) {
        view?.let { v ->
            when (pair.first) {
                R.id.age_range_bar -> {
                    val from = pair.second
                    val to = pair.third
                    mNewAdRequest.ageFrom = from
                    mNewAdRequest.ageTo = to
                    v.setSelection(from, to)
                }
                R.id.duration_range_bar -> {
                    val days = pair.third
                    mNewAdRequest.days = days
                    // days is set first so that totalBudget and the title reflect the new
                    // duration.
                    v.setBudget(mNewAdRequest.totalBudget)
                    v.setMode(mNewAdRequest.days)

                    v.setStep(days)
                    refreshView()
                }
                else -> {
                }
            }
        }
    }

    private fun onLoadUserError(throwable: Throwable) {
        Logger.e("NewAdConfigPresenter.onLoadUserError: throwable=$throwable")
    }

    private fun onLoadUserNext(user: User) {
        Logger.d("NewAdConfigPresenter.onLoadUserNext: user=$user")
        view?.setPlace(user)
    }

    private fun onSyncUserError(throwable: Throwable) {
        Logger.e("NewAdConfigPresenter.onSyncUserError: throwable=$throwable")
    }

    private fun onSyncUserNext(result: Boolean) {
        Logger.d("NewAdConfigPresenter.onSyncUserNext: result=$result")
    }

    private fun onLoadPrice(price: Double) {
        Logger.d("NewAdConfigPresenter.onLoadPrice: price=$price")
        mNewAdRequest.price = price
        refreshView()
        val geoPlaceId = mNewAdRequest.geoPlace
        // With no place id, the view gets the request and resets at once; with an id, this happens
        // in onLoadGeoPlace once the place is found.
        if (geoPlaceId == null || mModel.findPlace(geoPlaceId).subscribe({ onLoadGeoPlace(it) }, { reportError(it, "LoadPrice") }).also { addDisposable(it) } == null) {
            view?.setRequest(mNewAdRequest)
            view?.reset()
        }
    }

    private fun onLoadGeoPlace(geoPlace: GeoPlace) {
        Logger.d("NewAdConfigPresenter.onLoadGeoPlace: geoPlace=$geoPlace")
        view?.setRequest(mNewAdRequest)
        view?.setDescription(geoPlace.placeName)
        view?.reset()
    }

    private fun reportError(throwable: Throwable, source: String) {
        Logger.e(throwable, "NewAdConfigPresenter")
        view?.let {
            it.onError(ErrorMapper.getErrorCode(throwable, "NewAdConfigPresenter", source))

            // "!= false" is true when goBackDisposable is null or disposed, so repeated errors do
            // not stack back-navigation subscriptions.
            if (goBackDisposable?.isDisposed != false) {
                // Any emission of observeCount navigates back; its failures go to ErrorLogger
                // rather than to reportError, so they cannot loop back here.
                val d = it.observeCount().subscribe({ mvpDelegate.goBack() }, ErrorLogger)
                goBackDisposable = d
                addDisposable(d)
            }
        }
    }

    /**
     * Only logs the throwable, without touching the view.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.e(throwable, "NewAdConfigPresenter")
        }
    }

    companion object
}
