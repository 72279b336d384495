/*
 * Runs the shared magazine list logic for search. On attach it reads the query from the view and
 * points the analytics tracker at a magazine search place before the base attach runs.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.search

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesPresenter
import all.me.app.analytics.place.params.SearchType
import all.me.app.domain.usecase.magazine.LoadMagazinesUseCase
import all.me.app.domain.usecase.magazine.SyncMagazinesUseCase

class SearchMagazinesPresenter(
    syncMagazinesUseCase: SyncMagazinesUseCase,
    loadAllMagazinesUseCase: LoadMagazinesUseCase
) : AbstractMagazinesPresenter<SearchMagazinesContract.SearchView>(syncMagazinesUseCase, loadAllMagazinesUseCase),
    SearchMagazinesContract.SearchPresenter {

    companion object {
        private const val TAG = "SearchMagazinesPresenter"
    }

    override fun shouldTrackPlace(): Boolean {
        return false
    }

    override val logTag: String = TAG

    /**
     * Order matters here: searchQuery and the tracked place are set before the base class attaches
     * the view.
     */
    override fun attachView(view: SearchMagazinesContract.SearchView) {
        searchQuery = view.getSearchQuery()
        bindSearch()
        super.attachView(view)
    }

    private fun bindSearch() {
        // The place comes from the MVP delegate's tag.
        val place = mvpDelegate.tag

        val appPlace = placeAnalytics.determineAppPlace(
            place,
            searchType = SearchType.MAGAZINES
        )

        tracker.setCurrentPlace(appPlace)
    }
}
