/*
 * Drives the statistics screen for one ad campaign: on attach it merges the stored campaign and
 * its stats with their syncs and combines them into a fixed list of five items. Each campaign
 * emission, handled on the UI scheduler, records the campaign's state string, picks the action
 * button the view shows and may start a geo place fetch. Action clicks then act on that recorded
 * state, either opening a new ad request or finishing the campaign and closing the screen.
 * adCampaignId must be set before attachView or loadData, as both read it.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.AgeRangeStats
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.CampaignHeader
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.GenderStats
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.InfoStats
import aam.allabout.me.presentation.ui.fragments.advertising.stats.items.ResultStats
import all.me.app.domain.usecase.ad.campaigns.AdCampaignDetailsUseCase
import all.me.app.domain.usecase.ad.campaigns.DeleteAdCampaignUseCase
import all.me.app.domain.usecase.ad.stats.AdStatsPresenceUseCase
import all.me.app.domain.usecase.ad.stats.AdStatsUseCase
import all.me.app.domain.usecase.ads.FinishAdCampaignUseCase
import all.me.app.domain.usecase.ads.UserItemParams
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.model.ad.AcStats
import all.me.app.model.ad.AdCampaign
import all.me.app.net.model.ads.NewAcRequest
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity
import all.me.core.ad.Meta
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import all.me.core.utils.SchedulerProvider
import aam.allabout.me.presentation.ui.fragments.advertising.stats.StatsContract.StatsPresenter
import aam.allabout.me.presentation.ui.fragments.advertising.stats.StatsContract.StatsView

class AcStatsPresenter(
        private val loadAdCampaignUseCase: AdCampaignDetailsUseCase,
        private val syncAdCampaignUseCase: DeleteAdCampaignUseCase,
        private val loadAcStatsUseCase: AdStatsUseCase,
        private val syncAcStatsUseCase: AdStatsPresenceUseCase,
        private val loadGeoPlaceUseCase: FetchGeoPlace,
        private val finishAdCampaignUseCase: FinishAdCampaignUseCase
) : MvpListPresenter<StatsView>(), StatsPresenter {

    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var adCampaignId: String

    override val logTag: String = "AcStatsPresenter"

    /**
     * Holds the state string of the last campaign emitted; until one arrives it stays "none",
     * which dispatchCampaignState ignores.
     */
    private var state = "none"

    override fun attachView(view: StatsView) {
        super.attachView(view)

        // View events are subscribed before loading starts, so a click before the first campaign
        // arrives meets state "none" and is ignored.
        subscribeViewEvents()
        loadCampaignAndStats()
    }

    override fun loadData(skip: Int, refresh: Boolean, count: Int, calledLoadMore: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$count, local=$calledLoadMore")
        showLoading()

        // The campaign sync result is mapped to an empty Meta, so only its completion or error
        // reaches subscribeSync.
        val syncAcObservable = syncAdCampaignUseCase.execute(adCampaignId).map { Meta() }
        subscribeSync(syncAcObservable)
        subscribeSecondarySync(syncAcStatsUseCase.execute(adCampaignId))
    }

    private fun subscribeViewEvents() {
        // Errors from the click stream go to handleError; each click reads state only when it
        // arrives.
        val subscribe = view.getActionClicks().subscribe({ dispatchCampaignState() }, { handleError(it) })
        addDisposable(subscribe)
    }

    private fun loadCampaignAndStats() {
        // The store stream is merged with a chain that marks the campaign notified and syncs it,
        // then reads the record once through execute.
        val adCampObs = loadAdCampaignUseCase.observe(adCampaignId)
                .mergeWith(withMeta<AdCampaign>(loadAdCampaignUseCase.markNotified(adCampaignId).concatWith(syncAdCampaignUseCase.execute(adCampaignId)))
                        .concatWith(loadAdCampaignUseCase.execute(adCampaignId)))
                .observeOn(SchedulerProvider.ui())
                .doOnNext { onLoadAdCampaignNext(it) }

        // The stats stream follows the same pattern: stored stream, sync with its items dropped,
        // then a single read.
        val stats = loadAcStatsUseCase.observe(adCampaignId)
                .mergeWith(withMeta<AcStats>(syncAcStatsUseCase.execute(adCampaignId)).concatWith(loadAcStatsUseCase.execute(adCampaignId)))

        // combineLatest emits nothing until both streams have emitted once; after that every new
        // campaign or stats value rebuilds the whole list from both latest values.
        val combinedLatest = Observable.combineLatest(adCampObs, stats, BiFunction<AdCampaign, AcStats, List<Entity>> { t1, t2 ->
            buildStatsItems(t1, t2)
        })
        subscribeLoad(combinedLatest)
    }

    // The sync runs along with the stored stream (which emits only on a change, so a campaign or stats not stored yet
    // come from the server); once it has stored, the record is read once from the store, since the stream, registered
    // on another thread, may have started only after the sync stored.
    private fun <T> withMeta(sync: Observable<*>): Observable<T> = sync.ignoreElements().toObservable()

    /**
     * Any state other than the three handled here, including "none", leaves a click without
     * effect.
     */
    private fun dispatchCampaignState() {
        when (state) {
            "closed", "finished" -> {
                val newAcRequest = NewAcRequest()
                // The campaign id is passed in the request's description field to the new ad flow.
                newAcRequest.description = adCampaignId
                mvpDelegate.openNewAd(newAcRequest)
            }
            "resolved" -> view.showDeleteConfirmation {
                Logger.d("$logTag.finishAc acId=$adCampaignId")
                // The profile id comes from preferences and may be empty when none is stored.
                val profileId = PrefUtils.getProfileIdOrEmpty()
                val observable = finishAdCampaignUseCase.execute(UserItemParams(profileId, adCampaignId))
                addDisposable(observable.subscribe({ onFinishAcNext(it) }, { handleNamedError(it, "FinishAdCampaign") }))
            }
        }
    }

    private fun onLoadAdCampaignNext(adCampaign: AdCampaign) {
        state = adCampaign.getState()
        // Branch order matters: a campaign for which isPostSafe is true hides the button even if
        // it is also resolved, finished or closed.
        when {
            adCampaign.isPostSafe() -> view.hideActionButton()
            adCampaign.isResolved() -> view.showFinishButton()
            adCampaign.isFinished() || adCampaign.isClosed() -> view.showStartAgainButton()
            else -> view.hideActionButton()
        }

        loadGeoPlace(adCampaign)
    }

    private fun loadGeoPlace(adCampaign: AdCampaign) {
        // Geo fetch errors are only logged; markNotified runs only after the fetch emits.
        if (adCampaign.needsLocation()) {
            addDisposable(loadGeoPlaceUseCase.execute(adCampaign.destinationUrl!!)
                    .flatMap { loadAdCampaignUseCase.markNotified(adCampaign.id) }
                    .subscribe({ Logger.d("$logTag.onLoadGeoNext") }, { Logger.e(it, "$logTag.onLoadGeoError") }))
        }
    }

    private fun onFinishAcNext(adCampaign: AdCampaign) {
        Logger.d("$logTag.onFinishAdNext adCampaign.state=${adCampaign.getState()}")
        // Finishing closes the screen; the returned campaign is only logged.
        mvpDelegate.close()
    }

    /**
     * The list always has five items in this order: header, info, gender, age range and result.
     */
    private fun buildStatsItems(adCampaign: AdCampaign, acStats: AcStats): List<Entity> {
        return mutableListOf<Entity>(
                CampaignHeader(adCampaign),
                InfoStats(acStats),
                GenderStats(acStats),
                AgeRangeStats(acStats),
                ResultStats(adCampaign)
        )
    }

    override fun createLoadingItem(original: List<Entity>): Entity? {
        // Returning null supplies no loading placeholder item to the list.
        return null
    }
}
