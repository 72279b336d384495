/*
 * Presents a magazine screen. It builds one data stream from the magazine use case, keeps the
 * latest emitted magazine in `magazine`, and maps each emission to a one-item list holding a
 * header. Each time data arrives, the magazine is shown and an unresolved place may be fetched.
 * Follow-button actions go to a separate action presenter that shares this presenter's view.
 * `attachView` and `detachView` handle that presenter in mirror order, attaching it after this one
 * and detaching it first.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine

import aam.allabout.me.presentation.mvp.base.MvpBasicPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineHeader as HeaderItem
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.SyncMagazineUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.SchedulerProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable

class MagazineTabsPresenter(magazineActionPresenter: MagazineActionContract.MagazineActionPresenter,
                            private val loadMagazineUseCase: MagazineDetailUseCase,
                            private val syncMagazineUseCase: SyncMagazineUseCase,
                            private val loadGeoPlaceUseCase: FetchGeoPlace)
    : MvpBasicPresenter<MagazineContract.MagazineView>(),
        MagazineContract.MagazinePresenter2 {

    /**
     * Attached in `attachView` after `super` and detached in `detachView` before `super`, so its
     * lifetime stays inside this presenter's.
     */
    private val actionPresenter = magazineActionPresenter

    override val logTag = "MagazineTabsPresenter"

    override var adId: String? = null

    /**
     * Stays null until the load stream's first emission, and that null is the signal that place
     * analytics are sent only once.
     */
    override var magazine: Magazine? = null

    /**
     * Read each time `loadDataStream`, `syncStream` or `updateGeoPlace` runs, so it must hold the
     * real id before then.
     */
    override var magazineId: String = ""

    override fun hasContent() = magazine != null

    fun isMagazineLoaded() = magazine != null

    /**
     * True once a magazine is loaded: the header then scrolls and the articles pager comes up, as
     * on the profile screen.
     */
    override val isBusy get() = isMagazineLoaded()

    override fun loadDataStream(): Observable<List<Entity>> {
        // The one-shot `execute` result comes first, then updates from `observe`, while the merged
        // notify stream adds no items. The analytics `doOnNext` runs before `magazine` is
        // assigned, so it fires only on the first emission. If the two were swapped, it would
        // never fire.
        return loadMagazineUseCase.observe(magazineId)
                .startWith(loadMagazineUseCase.execute(magazineId))
                .mergeWith(notifyChanges(loadMagazineUseCase.notifyMagazine(magazineId)))
                .doOnNext { magazine -> if (this.magazine == null) sendPlaceAnalytics(magazine.isPrivate) }
                .doOnNext { magazine -> this.magazine = magazine }
                .map { magazine -> getHeaderItems(magazine) }
	}

    override fun syncStream(): Observable<Boolean> {
        // `adId` may be null; it is passed along unchanged.
        val params = SyncMagazineUseCase.SyncMagazineParams(magazineId, adId)
        return syncMagazineUseCase.execute(params)
    }

    override fun attachView(view: MagazineContract.MagazineView) {
		super.attachView(view)
		actionPresenter.attachView(view)

        // Each of the three click streams logs failures through the same handler, and
        // `addDisposable` registers the subscription with the base presenter.
        addDisposable(view.articlesClicks().subscribe(
                this::onPostsClick,
                this::onCountersClickError
        ))

        addDisposable(view.membersClicks().subscribe(
                this::onMembersClick,
                this::onCountersClickError
        ))

        addDisposable(view.contactsClicks().subscribe(
                this::onContactsClick,
                this::onCountersClickError
        ))
	}

	override fun detachView() {
		actionPresenter.detachView()
		super.detachView()
	}

	override fun onItemClick(itemClick: ItemClick) {
		// Ids other than these two are ignored.
		when (itemClick.id) {
			// follow button action
			100 -> {
				// Both values come from the same `State` cast, so any other param type throws a
				// `ClassCastException`.
				val magazine = (itemClick.param as MeFollowButton.State).magazine
				val item = (itemClick.param as MeFollowButton.State).actionType as UiBoxItem
				onMagazineAction(magazine, item)
			}
			// showcase click
			306 -> {
				val activity = view.hostActivity
				val openShowcaseParams = itemClick.param as OpenShowcaseParams
				ShowcaseUtils.openShowcase(
						activity,
						openShowcaseParams,
						mvpDelegate)
			}
		}
	}

	override fun onLoadDataNext(data: List<Entity>) {
		super.onLoadDataNext(data)
		// `magazine` is assigned in the stream before the mapped list reaches here, so on normal
		// emissions this block runs.
		magazine?.let {
			updateGeoPlace(it)
			view.showMagazine(it)
		}
	}

	private fun updateGeoPlace(magazine: Magazine) {
		Logger.d("$logTag.tryUpdateGeoPlace magazine=$magazine")

		// Every data emission checks again, so a fetch can start each time the place is still
		// unresolved.
		if (magazine.hasUnresolvedPlace()) {
			addDisposable(loadGeoPlaceUseCase
					.execute(magazine.place)
					.observeOn(SchedulerProvider.scheduler())
					.flatMap { loadMagazineUseCase.notifyMagazine(magazineId) }
					.subscribe({ place -> Logger.d("MagazineTabsPresenter.onLoadPlaceGeoNext: place=$place") },
							{ error -> Logger.e(error, "MagazineTabsPresenter.onLoadPlaceGeoError") }))
		}
	}

	/**
	 * The notifications only keep the local copy fresh; the magazine itself comes from the load
	 * stream, so they add no items.
	 */
	private fun notifyChanges(notify: Observable<Boolean>): Observable<Magazine> =
		notify.flatMap { Observable.empty<Magazine>() }

	/**
	 * The list always has exactly one header built from the magazine.
	 */
	private fun getHeaderItems(magazine: Magazine): List<Entity> {
		return listOf<Entity>(HeaderItem(magazine))
	}

	override fun onMagazineAction(magazine: Magazine, actionType: UiBoxItem) {
		actionPresenter.onUiBoxMagazineActionClick(magazine, actionType, adId = adId)
	}

	private fun sendPlaceAnalytics(isPrivate: Boolean) {
		val appPlace = mvpDelegate.tag
		val analyticsPlace = placeAnalytics.determineAppPlace(appPlace, isOwnMagazine = isPrivate)
		tracker.setCurrentPlace(analyticsPlace)
	}

    private fun onPostsClick(unit: Unit) {
        // The safe call makes this a no-op when no view is attached.
        view?.openPostsScreen()
    }

    private fun onMembersClick(unit: Unit) {
        // The magazine id is the argument passed to the screen opened under this tag.
        mvpDelegate.openScreen("tag_screen_members", magazineId)
	}

    private fun onContactsClick(unit: Unit) {
        mvpDelegate.openScreen("tag_screen_contacts", magazineId)
	}

	private fun onCountersClickError(e: Throwable) {
		Logger.e(e, "MagazineTabsPresenter.onCountersClickError")
	}

	companion object {
    }
}
