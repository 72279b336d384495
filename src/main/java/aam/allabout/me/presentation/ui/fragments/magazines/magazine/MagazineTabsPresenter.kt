package aam.allabout.me.presentation.ui.fragments.magazines.magazine

import aam.allabout.me.presentation.mvp.base.MvpBasicPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.a.HeaderItem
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
import com.b.a.f
import io.reactivex.m

class MagazineTabsPresenter(magazineActionPresenter: MagazineActionContract.MagazineActionPresenter,
                            private val loadMagazineUseCase: MagazineDetailUseCase,
                            private val syncMagazineUseCase: SyncMagazineUseCase,
                            private val loadGeoPlaceUseCase: FetchGeoPlace)
    : MvpBasicPresenter<MagazineTabsContract.MagazineView>(),
        MagazineTabsContract.MagazinePresenter {

    private val actionPresenter = magazineActionPresenter

    override val logTag = "MagazineTabsPresenter"

    override var adId: String? = null

    override var magazine: Magazine? = null

    /**
     * Empty until the caller sets it, and both the load and sync streams use it as given.
     */
    override var magazineId: String = ""

    override fun hasContent() = magazine != null

    override fun isMagazineLoaded() = magazine != null

    /**
     * Always false, so this presenter never reports itself busy.
     */
    override fun isBusy() = false

    override fun loadDataStream(): m<List<Entity>> {
        // The null check runs before the stored magazine is set in the next step, so screen
        // analytics go out only for the first magazine loaded, not on later updates.
        return loadMagazineUseCase.register(magazineId)
                .f(notifyChanges(loadMagazineUseCase.notifyMagazine(magazineId)))
                .c { magazine -> if (this.magazine == null) sendPlaceAnalytics(magazine.isPrivate) }
                .c { magazine -> this.magazine = magazine }
                .e { magazine -> getHeaderItems(magazine) }
	}

    override fun syncStream(): m<Boolean> {
        val params = SyncMagazineUseCase.SyncMagazineParams(magazineId, adId)
        return syncMagazineUseCase.execute(params)
    }

    /**
     * The action presenter is attached after the base view and detached before it in detachView,
     * keeping the two in reverse order.
     */
    override fun attachView(view: MagazineTabsContract.MagazineView) {
		super.attachView(view)
		actionPresenter.attachView(view)

        // All three click streams share one error handler, which only logs.
        addDisposable(view.articlesClicks().a(
                this::onPostsClick,
                this::onCountersClickError
        ))

        addDisposable(view.recreateToolbarConfig().a(
                this::onMembersClick,
                this::onCountersClickError
        ))

        addDisposable(view.contactsClicks().a(
                this::onContactsClick,
                this::onCountersClickError
        ))
	}

	override fun detachView() {
		actionPresenter.detachView()
		super.detachView()
	}

	/**
	 * Ids other than 100 and 306 are ignored. Each branch casts data to the type it expects, so an
	 * item posting another data type under these ids throws.
	 */
	override fun onItemClick(itemClick: ItemClick) {
		when (itemClick.id) {
			// follow button action
			100 -> {
				val magazine = (itemClick.data as MeFollowButton.State).magazine
				val item = (itemClick.data as MeFollowButton.State).actionType as UiBoxItem
				onMagazineAction(magazine, item)
			}
			// showcase click
			306 -> {
				val activity = view.activity
				val openShowcaseParams = itemClick.data as OpenShowcaseParams
				ShowcaseUtils.openShowcase(
						activity,
						openShowcaseParams,
						mvpDelegate)
			}
		}
	}

	/**
	 * Geo place and magazine view update run only once a magazine is stored; otherwise only the
	 * base handling applies.
	 */
	override fun onLoadDataNext(data: List<Entity>) {
		super.onLoadDataNext(data)
		magazine?.let {
			updateGeoPlace(it)
			view.showMagazine(it)
		}
	}

	private fun updateGeoPlace(magazine: Magazine) {
		f.a("$logTag.tryUpdateGeoPlace magazine=$magazine")

		// A place lookup starts only when the place is unresolved. On success the magazine is
		// notified by id, and errors are only logged.
		if (magazine.hasUnresolvedPlace()) {
			addDisposable(loadGeoPlaceUseCase
					.execute(magazine.geoPlace)
					.a(SchedulerProvider.scheduler())
					.c { loadMagazineUseCase.notifyMagazine(magazineId) }
					.a({ place -> f.a("MagazineTabsPresenter.onLoadPlaceGeoNext: place=$place") },
							{ error -> f.a(error, "MagazineTabsPresenter.onLoadPlaceGeoError") }))
		}
	}

	private fun getHeaderItems(magazine: Magazine): List<Entity> {
		return listOf<Entity>(HeaderItem(magazine))
	}

	override fun onMagazineAction(magazine: Magazine, actionType: UiBoxItem) {
		actionPresenter.onUiBoxMagazineActionClick(magazine, actionType, adId = adId)
	}

	private fun sendPlaceAnalytics(isPrivate: Boolean) {
		val appPlace = mvpDelegate.currentPlace()
		val analyticsPlace = placeAnalytics.determineAppPlace(appPlace, isPrivate = isPrivate)
		tracker.trackScreen(analyticsPlace)
	}

    private fun onPostsClick(unit: Unit) {
        view?.updateHeader()
    }

    private fun onMembersClick(unit: Unit) {
        mvpDelegate.openScreen("tag_screen_members", magazineId)
	}

    private fun onContactsClick(unit: Unit) {
        mvpDelegate.openScreen("tag_screen_contacts", magazineId)
	}

	private fun onCountersClickError(e: Throwable) {
		f.a(e, "MagazineTabsPresenter.onCountersClickError")
	}

	companion object {
    }
}
